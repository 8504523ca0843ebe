/*
 * Warps a target's rectangle into a quad that flattens back as the effect runs. draw pushes a
 * quad-to-quad transform whose corners depend on the remaining angle, and drawAt pops it after the
 * target is drawn.
 */
package app.animation;

import app.graphics.BatchApi;
import com.badlogic.gdx.math.MathUtils;

public final class PolygonEffect extends BaseEffect {
    public static final TypedCodec TYPE_ID9 = new TypedCodec(4);
    public int angle;

    @Override
    public final void draw(BatchApi batch, long time, float pivotX, float pivotY, float translateX, float translateY, float rotation, float alpha, float scaleX, float scaleY) {
        // Remaining angle in radians: angle 90 at progress 0.5 gives 45 degrees, about 0.785.
        float rotate = (1 - progress(time)) * angle * MathUtils.degreesToRadians;

        float halfWidth = rotation / 2;
        float halfHeight = alpha / 2;
        float centerX = translateX + halfWidth;
        float centerY = translateY + halfHeight;
        float cosRotate = (float) Math.cos(rotate);
        float sinRotate = (float) Math.sin(rotate);

        float rotatedWidth = halfWidth * cosRotate;
        // The vertical corner shift uses a quarter of the height (halfHeight / 2) times the sine.
        float rotatedHeight = halfHeight / 2 * sinRotate;

        // At progress 1 the angle is 0, so rotatedWidth equals halfWidth and rotatedHeight is 0:
        // v5 becomes translateX + rotation, v6 becomes translateX, and the target quad matches the
        // source, an identity map.
        float v1 = rotatedHeight + halfHeight;
        float v2 = halfHeight - rotatedHeight;
        float v3 = translateX + rotation;
        float v4 = translateY + alpha;
        float v5 = centerX + rotatedWidth;
        float v6 = centerX - rotatedWidth;

        // Maps the bounds onto a quad whose corners shift with the remaining angle
        batch.pushQuadToQuad(translateX, translateY, v3, translateY, v3, v4, translateX, v4, v6, centerY - v1, v5, centerY - v2, v5, centerY + v2, v6, centerY + v1);
    }

    @Override
    public final void drawAt(BatchApi batch, long time) {
        batch.popTransform();
    }

    @Override
    public final float transformX(float pivotX, float pivotY, long time, float translateX, float translateY, float rotation, float alpha, float scaleX, float scaleY, float interpolation) {
        return pivotX;
    }

    @Override
    public final float transformY(float pivotX, float pivotY, long time, float translateX, float translateY, float rotation, float alpha, float scaleX, float scaleY, float interpolation) {
        return pivotY;
    }

    @Override
    public final byte typeId() {
        return 7;
    }
}

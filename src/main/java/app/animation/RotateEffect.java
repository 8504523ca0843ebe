/*
 * Spins a target back to upright: draw pushes a rotation about the centre of the bounds that
 * shrinks with progress, and drawAt pops it after the target is drawn.
 */
package app.animation;

import app.graphics.BatchApi;
import com.badlogic.gdx.math.MathUtils;

public final class RotateEffect extends BaseEffect {
    public static final TypedCodec TYPE_ID5 = new TypedCodec(10);
    public int angle;

    @Override
    public final void draw(BatchApi batch, long time, float pivotX, float pivotY, float translateX, float translateY, float rotation, float alpha, float scaleX, float scaleY) {
        // angle is in degrees, scaled by remaining progress, then turned to radians: 90 at
        // progress 0.25 gives 67.5 degrees.
        float rotate = (1 - progress(time)) * angle * MathUtils.degreesToRadians;
        // Pivot is translateX + rotation / 2 + scaleX, so 10 + 100 / 2 + 0 = 60, and likewise on y
        // with alpha and scaleY.
        batch.rotateAround(rotate, (translateX + rotation / 2) + scaleX, (translateY + alpha / 2) + scaleY);
    }

    @Override
    public final void drawAt(BatchApi batch, long time) {
        batch.popRotation();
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
        return 6;
    }
}

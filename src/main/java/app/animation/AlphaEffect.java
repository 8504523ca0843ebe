/*
 * Fades a target in: render pushes an alpha that rises from the stored starting opacity to fully
 * opaque as progress goes from 0 to 1, and drawAt runs after the target is drawn.
 */
package app.animation;

import app.graphics.BatchApi;
import app.math.MathUtil;

public final class AlphaEffect extends BaseEffect {
    public static final TypedCodec TYPE_ID8 = new TypedCodec(3);
    /**
     * Starting opacity on a 0..255 scale; draw reads it as this.alpha because its own parameter
     * named alpha hides this field.
     */
    public int alpha;

    @Override
    public final void draw(BatchApi batch, long time, float pivotX, float pivotY, float translateX, float translateY, float rotation, float alpha, float scaleX, float scaleY) {
        float adjustedAlpha = this.alpha / 255f;
        // Straight step from the start value to 1: alpha 51 gives 0.2, and at progress 0.5 that
        // becomes 0.2 + 0.8 * 0.5 = 0.6.
        adjustedAlpha += (1 - adjustedAlpha) * MathUtil.clamp(progress(time), 0.0F, 1.0F);
        batch.pushAlpha(adjustedAlpha);
    }

    @Override
    public final void drawAt(BatchApi batch, long time) {
        batch.popColor();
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
        return 1;
    }
}

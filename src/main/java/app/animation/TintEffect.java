package app.animation;

import app.graphics.BatchApi;
import app.math.MathUtil;

/**
 * Ramps saturation and brightness together from tint/255 to 1.
 */
public final class TintEffect extends BaseEffect {
    public static final TypedCodec TYPE_ID11 = new TypedCodec(6);
    public int tint;

    @Override
    public final void draw(BatchApi batch, long time, float pivotX, float pivotY, float translateX, float translateY, float rotation, float alpha, float scaleX, float scaleY) {
        float progress = progress(time);
        float adjustedAlpha = this.tint / 255f;
        // Example: tint 0 at progress 0.25 gives 0.25.
        adjustedAlpha += (1 - adjustedAlpha) * MathUtil.clamp(progress, 0.0F, 1.0F);

        batch.pushSaturation(adjustedAlpha);
        batch.pushBrightness(adjustedAlpha);
    }

    @Override
    public final void drawAt(BatchApi batch, long time) {
        // Pops are in the same order as the pushes. The saturation and brightness stacks are
        // separate, so the order does not matter.
        batch.popSaturation();
        batch.popBrightness();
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
        return 2;
    }
}

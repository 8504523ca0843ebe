/*
 * Tints a target with a set colour that eases away as the effect runs: draw pushes a colour from
 * ColorUtils.interpolate and drawAt pops it after the target is drawn.
 */
package app.animation;

import app.color.ColorUtils;
import app.graphics.BatchApi;
import app.math.MathUtil;

public final class ColorEffect extends BaseEffect {
    public static final TypedCodec TYPE_ID10 = new TypedCodec(5);
    public int color;

    @Override
    public final void draw(BatchApi batch, long time, float pivotX, float pivotY, float translateX, float translateY, float rotation, float alpha, float scaleX, float scaleY) {
        // Progress is clamped again so whatever the interpolator returns stays in 0..1; -1 is the
        // int with all bits set.
        batch.pushColor(ColorUtils.interpolate(MathUtil.clamp(progress(time), 0.0F, 1.0F), color, -1));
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
        return 3;
    }
}

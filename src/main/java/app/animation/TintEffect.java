/*
 * Dims and desaturates a target, easing to full as the effect runs: draw sets a saturation and
 * pushes a grey colour of the same level, and drawAt restores state and pops the colour after the
 * target is drawn.
 */
package app.animation;

import app.graphics.BatchApi;
import app.math.MathUtil;

public final class TintEffect extends BaseEffect {
    public static final TypedCodec TYPE_ID11 = new TypedCodec(6);
    /**
     * Starting level on a 0..255 scale, used for both saturation and brightness.
     */
    public int tint;

    @Override
    public final void draw(BatchApi batch, long time, float pivotX, float pivotY, float translateX, float translateY, float rotation, float alpha, float scaleX, float scaleY) {
        float progress = progress(time);
        float adjustedAlpha = this.tint / 255f;
        // tint 0 at progress 0.5 gives 0.5, so saturation 0.5 and colour 0xFF7F7F7F; at progress 1
        // the level is 1.
        adjustedAlpha += (1 - adjustedAlpha) * MathUtil.clamp(progress, 0.0F, 1.0F);

        batch.setSaturation(adjustedAlpha);
        // Brightness multiplies the colour by a grey of that level: 0.5 gives 0xFF7F7F7F.
        int level = (int) (adjustedAlpha * 255f);
        batch.pushColor(0xFF000000 | level << 16 | level << 8 | level);
    }

    @Override
    public final void drawAt(BatchApi batch, long time) {
        batch.restoreState();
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
        return 2;
    }
}

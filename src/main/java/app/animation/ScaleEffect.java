/*
 * Scales a target about the centre of its bounds, moving each axis from a start factor to 1 as the
 * effect runs. draw pushes the scale and drawAt pops it after the target is drawn; create and
 * CREATOR build instances for code that fills in the fields.
 */
package app.animation;

import app.graphics.BatchApi;
import app.transition.TransitionType;

public final class ScaleEffect extends BaseEffect implements TransitionType {
    public static final TypedCodec TYPE_ID4 = new TypedCodec(9);
    /** Makes a scale effect with default settings, for a style to fill in. */
    public static final EffectCreator CREATOR = ScaleEffect::new;
    /**
     * Percent values, where 100 means a factor of 1; draw takes the X factor from startScale and
     * the Y factor from endScale.
     */
    public int endScale;
    public int startScale;

    @Override
    public final void draw(BatchApi batch, long time, float pivotX, float pivotY, float translateX, float translateY, float rotation, float alpha, float scaleX, float scaleY) {
        float progress = progress(time);
        float inverseProgress = 1 - progress;

        // startScale 50 at progress 0.25 gives 0.5 * 0.75 + 0.25 = 0.625; at progress 1 both
        // factors are 1.
        float startScaleValue = startScale / 100f;
        float endScaleValue = endScale / 100f;

        // Scale factors are kept at or above 0.001
        float scaleXResult = Math.max(startScaleValue, 0.001f)*inverseProgress + progress;
        float scaleYResult = Math.max(endScaleValue, 0.001f)*inverseProgress + progress;

        // The scale point is translateX + rotation / 2 + scaleX, the same centre RotateEffect
        // uses.
        float translateXResult = translateX + rotation/2 + scaleX;
        float translateYResult = translateY + alpha/2 + scaleY;

        batch.scaleAboutPoint(scaleXResult, scaleYResult, translateXResult, translateYResult);
    }

    @Override
    public final void drawAt(BatchApi batch, long time) {
        batch.popScale();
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
        return 5;
    }

    public static ScaleEffect create(long duration, PryData interpolator, int startScale, int endScale) {
        ScaleEffect effect = new ScaleEffect();
        effect.duration = duration;
        effect.interpolator = interpolator;
        effect.startScale = startScale;
        effect.endScale = endScale;
        return effect;
    }
}

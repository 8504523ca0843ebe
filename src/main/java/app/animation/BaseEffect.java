/*
 * Base for timed draw effects that wrap a canvas. transform copies the target and every draw
 * parameter into the one shared EffectWrapper and returns it; drawing that wrapper calls render,
 * which runs the subclass's draw, draws the target, then runs drawAt, so drawAt always comes after
 * the target. Each transform call overwrites the previous values, and render needs transform to
 * have set state.target first.
 */
package app.animation;

import app.graphics.BatchApi;
import app.pixel.Canvas;
import app.math.MathUtil;
import timeline.Timeline;

public abstract class BaseEffect extends Timeline implements EffectType, DefaultScaleEffect, app.anim.Transition {
    public static final TypedCodec TYPE_ID = new TypedCodec(1);
    public static final Interpolator DEFAULT_INTERPOLATOR = PryData.LINEAR;
    /**
     * One wrapper per effect, reused by every transform call rather than made anew.
     */
    public final EffectWrapper state = new EffectWrapper(this);
    public long duration;
    public PryData interpolator;

    @Override
    public final long getDuration() {
        return duration;
    }

    @Override
    public final byte getTypeId() {
        return 1;
    }

    public void render(BatchApi batch, int x, int y, int width, int height, long gameTime) {
        EffectWrapper state = this.state;
        draw(batch, state.time, state.pivotX, state.pivotY, state.translateX, state.translateY, state.rotation, state.alpha, state.scaleX, state.scaleY);
        state.target.drawRegionTimed(batch, x, y, width, height, gameTime);
        drawAt(batch, state.time);
    }

    public abstract byte typeId();

    @Override
    public final Canvas transform(Canvas canvas, long time, float pivotX, float pivotY, float translateX, float translateY, float rotation, float alpha, float scaleX, float scaleY) {
        EffectWrapper state = this.state;
        state.target = canvas;
        state.time = time;
        state.pivotX = pivotX;
        state.pivotY = pivotY;
        state.translateX = translateX;
        state.translateY = translateY;
        state.rotation = rotation;
        state.alpha = alpha;
        state.scaleX = scaleX;
        state.scaleY = scaleY;
        return state;
    }

    public final float progress(long time) {
        // Duration 0 counts as finished and returns 1. Otherwise time 250 of duration 1000 gives
        // 0.25 before the interpolator, times below 0 or past the duration clamp to 0 or 1, and
        // interpolator must be non-null.
        if (duration != 0) {
            float rawProgress = (float)time / duration;
            return interpolator.apply(MathUtil.clamp(rawProgress, 0.0F, 1.0F));
        }
        return 1f;
    }
}

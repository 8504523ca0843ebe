package timeline;

import app.math.MathUtil;

/**
 * Wrapper over other timelines which draws the first frame for {@code delay}, then updates
 * the frame with respect to underlying timeline and draws last frame for additional {@code trailing}
 *
 */
public final class DelayTimeline extends WrapperTimeline {
    public long delay, trailing;

    @Override
    public final byte getMapType () {
        return WrapperTimeline.MAP_TYPE_DELAY;
    }

    /**
     * Example: delay 20, inner 100: time 10 gives 0, time 50 gives 30, time 200 gives 100,
     * covering the trailing hold.
     */
    @Override
    public final long mapTime (long time) {
        final long duration = inner.getDuration();
        return MathUtil.clamp(time - delay, 0, duration);
    }

    /**
     * Total length includes the hold before and after the inner timeline.
     */
    @Override
    public final long getDuration () {
        return delay + inner.getDuration() + trailing;
    }
}

/*
 * Plays the wrapped timeline backwards over the same duration. For example, time 30 of 100 becomes
 * 70, and results are clamped into 0 to duration.
 */
package timeline;

import app.math.MathUtil;

/**
 * Wrapper over other timelines which draws frames in reversed order
 *
 */
public final class ReverseTimeline extends WrapperTimeline {

    @Override
    public final byte getMapType () {
        return WrapperTimeline.MAP_TYPE_REVERSE;
    }

    @Override
    public final long mapTime (long time) {
        final long duration = inner.getDuration();
        return MathUtil.clamp(duration - time, 0, duration);
    }

    @Override
    public final long getDuration () {
        return inner.getDuration();
    }
}

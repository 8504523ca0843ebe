/*
 * Wraps a timeline so that time loops through it repeatCount times and then stays at the inner
 * end. A repeatCount of Integer.MAX_VALUE means endless play, reported as a duration of
 * Long.MAX_VALUE.
 */
package timeline;

import app.math.MathUtil;

/**
 * Wrapper over other timelines which repeats drawing underlying timeline n times.
 * After the last repetition ends, draws last frame repeatedly.
 *
 */
public final class RepeatTimeline extends WrapperTimeline {
    public int repeatCount;

    public static RepeatTimeline of (Timeline timeline, int repeatCount) {
        final RepeatTimeline repeatTimeline = new RepeatTimeline();
        repeatTimeline.inner = timeline;
        repeatTimeline.repeatCount = repeatCount;
        return repeatTimeline;
    }

    @Override
    public final byte getMapType () {
        return WrapperTimeline.MAP_TYPE_REPEAT;
    }

    @Override
    public final long mapTime (long time) {
        final long duration = inner.getDuration();
        if (duration > 0) {
            // Example: inner 100, repeatCount 3. Time 250 is iteration 2 and maps to 50; time 300
            // is iteration 3 and maps to 100, the end. A zero-length inner always maps to 0.
            final int iteration = (int)(time / duration);
            if (iteration >= repeatCount) time = duration;
            else time = MathUtil.mod(time, duration);
        }
        else time = 0;

        return time;
    }

    @Override
    public final long getDuration () {
        return
                repeatCount != Integer.MAX_VALUE
                        ? inner.getDuration() * repeatCount
                        : Long.MAX_VALUE;
    }
}

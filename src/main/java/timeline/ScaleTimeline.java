package timeline;

/**
 * Wrapper over other timeline which stretches (or compresses) time of underlying timeline
 * in order to make it end after {@code duration}
 *
 */
public final class ScaleTimeline extends WrapperTimeline {
    public long duration;

    @Override
    public final byte getMapType () {
        return WrapperTimeline.MAP_TYPE_SCALE;
    }

    /**
     * Example: inner 200, this.duration 100, time 50 gives 100. The multiply happens first to keep
     * precision, so large times can overflow.
     */
    @Override
    public final long mapTime (long time) {
        final long duration = inner.getDuration();
        // Zero own duration maps everything to 0 instead of dividing by zero.
        if (this.duration > 0) time = time * duration / this.duration;
        else time = 0;

        return time;
    }

    @Override
    public final long getDuration () {
        return duration;
    }
}

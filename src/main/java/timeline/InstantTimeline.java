package timeline;

/**
 * Wrapper over other timelines which passes time to the underlying timeline unchanged
 *
 */
public final class InstantTimeline extends WrapperTimeline {

    /**
     * Identifies this wrapper kind among the MAP_TYPE values.
     */
    @Override
    public final byte getMapType () {
        return WrapperTimeline.MAP_TYPE_INSTANT;
    }

    /**
     * Identity mapping, so the wrapper behaves exactly like the inner timeline.
     */
    @Override
    public final long mapTime (long time) {
        return time;
    }

    @Override
    public final long getDuration () {
        return inner.getDuration();
    }
}

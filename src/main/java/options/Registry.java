package options;

import tracking.Counter;

/**
 * The counters that the usage tracker takes its counts from while a sink is attached (see
 * tracking.Tracker): how often each unit and group id was selected on the map.
 */
public final class Registry {
    /** The ids of the units and groups that players select. */
    public static final Counter unitCounter = new Counter();

    private Registry() {
    }
}

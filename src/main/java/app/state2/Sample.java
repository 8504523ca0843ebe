/*
 * Immutable record of a timestamp, an integer-code location and a deadline in milliseconds; unlike
 * its neighbours it carries no codec.
 */
package app.state2;

import app.ids.IntCode;

public final class Sample {
    public final long timestamp;
    public final IntCode location;
    public final long deadlineMillis;

    public Sample(long timestamp, IntCode location, long deadlineMillis) {
        this.timestamp = timestamp;
        this.location = location;
        this.deadlineMillis = deadlineMillis;
    }
}

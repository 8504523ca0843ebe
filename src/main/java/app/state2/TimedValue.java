/*
 * Immutable pairing of a timestamp with an owner's user id, plus a static codec.
 */
package app.state2;

import app.account.UserId;
import app.codec7.ObjectCodec;

public final class TimedValue {
    public static final ObjectCodec typeInfo = new ObjectCodec(0x11);
    public final long timestamp;
    public final UserId owner;

    public TimedValue(long timestamp, UserId owner) {
        this.timestamp = timestamp;
        this.owner = owner;
    }
}

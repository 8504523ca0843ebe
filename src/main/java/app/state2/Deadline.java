/*
 * Immutable pairing of a balance key with a long deadline value, plus a static codec.
 */
package app.state2;

import app.codec7.ObjectCodec;

import app.inventory.BalanceKey;

public final class Deadline {
    public static final ObjectCodec typeInfo = new ObjectCodec(22);
    public final BalanceKey source;
    public final long deadline;

    public Deadline(BalanceKey key, long l) {
        source = key;
        deadline = l;
    }
}

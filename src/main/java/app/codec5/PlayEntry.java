/*
 * Per-user play record keyed by a ReplayKey over the (play key, user id) pair; its start and end
 * times are boxed and may stay null.
 */
package app.codec5;

import app.account.UserId;
import app.ids.ComparablePair;
import app.ids.SlotFactory;
import app.ids.Value;
import app.time.DateTime;

public final class PlayEntry implements SlotFactory {
    public static final TypedCodec KEY_TYPE = new TypedCodec(3);

    public final ReplayKey key;

    public DateTime timer;

    public Long startTime;

    public Long endTime;

    public long elapsed;

    public long firstTick;

    public long lastTick;

    public UserId owner;

    public PlayEntry(final ReplayKey key) {
        this.key = key;
    }

    /**
     * Reads back the first half of the pair that ReplayKey builds.
     */
    public final PlayKey getPlayKey() {
        return (PlayKey) ((ComparablePair) this.key.value).first;
    }

    @Override
    public final Value id() {
        return this.key;
    }
}

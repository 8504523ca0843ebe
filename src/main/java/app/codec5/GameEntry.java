/*
 * Entry keyed by a SaveKey whose wrapped value is a ComparablePair with the game key first.
 */
package app.codec5;

import app.ids.ComparablePair;
import app.ids.SlotFactory;
import app.ids.Value;
import app.time.DateTime;
import app.ui7.ObjectCodec;

public final class GameEntry implements SlotFactory {
    public static final ObjectCodec KEY_TYPE = new ObjectCodec(29);

    public final SaveKey key;
    public DateTime timer;
    public boolean dirty;
    public boolean ready;

    public GameEntry(final SaveKey key) {
        this.key = key;
    }

    /**
     * The cast throws ClassCastException if the key was built from any other value.
     */
    public final GameKey getGameKey() {
        return (GameKey) ((ComparablePair) this.key.value).first;
    }

    @Override
    public final Value id() {
        return this.key;
    }
}

/*
 * Slot keyed and identified by a GameKey, with a Suid and an untyped value set by callers.
 */
package app.codec5;

import app.ids.SlotFactory;
import app.ids.Suid;
import app.ids.Value;

public final class GameRecord implements SlotFactory {
    public final GameKey key;

    public Suid data;
    public Object value;

    public GameRecord(final GameKey key) {
        this.key = key;
    }

    @Override
    public final Value id() {
        return this.key;
    }
}

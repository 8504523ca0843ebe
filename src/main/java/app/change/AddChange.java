package app.change;

import app.record.RecordKey;

/**
 * A record was added under key; a client that does not hold it fetches it.
 */
public final class AddChange extends Change {
    public static final int TYPE = 48;

    public final RecordKey key;

    public AddChange(RecordKey key) {
        this.key = key;
    }

    @Override
    public int getType() {
        return TYPE;
    }
}

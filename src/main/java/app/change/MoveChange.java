package app.change;

import app.record.RecordKey;

/**
 * The record under key moved out of the live set; it is kept aside in case it comes back.
 */
public final class MoveChange extends Change {
    public static final int TYPE = 56;

    public final RecordKey key;

    public MoveChange(RecordKey key) {
        this.key = key;
    }

    @Override
    public int getType() {
        return TYPE;
    }
}

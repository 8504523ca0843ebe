package app.change;

import app.record.RecordKey;

/**
 * The record under key was taken out of the live set; it is kept aside in case it comes back.
 */
public final class UpdateChange extends Change {
    public static final int TYPE = 50;

    public final RecordKey key;

    public UpdateChange(RecordKey key) {
        this.key = key;
    }

    @Override
    public int getType() {
        return TYPE;
    }
}

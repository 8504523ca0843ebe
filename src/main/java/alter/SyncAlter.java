/*
 * State change with code 88 carrying a state, a time, a snapshot, stats and a checksum bundle;
 * GameController.update spends one sync turn on each one it applies.
 */
package alter;

import app.state2.ItemHolder;
import app.state2.ListHolder;
import app.state2.RequestBundle;

public final class SyncAlter extends StateAlter {
    public Object state;
    public Long time;
    public ListHolder snapshot;
    public ItemHolder stats;
    public RequestBundle checksum;

    @Override
    public final byte getCode() {
        return 88;
    }

    @Override
    public final String toString() {
        return "SYNC";
    }

    public SyncAlter(AlterHandler handler) {
        super(handler);
    }
}

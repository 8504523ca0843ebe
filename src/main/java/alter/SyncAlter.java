package alter;

import app.sync.SyncData;
import app.sync.SyncExtra;
import app.sync.SyncInfo;

/**
 * SYNC alter; each one dispatched uses up one allowed turn in the update loop.
 */
public final class SyncAlter extends StateAlter {
    public Object payload;
    public Long turn;
    public SyncInfo info;
    public SyncData data;
    public SyncExtra extra;

    @Override
    public final byte getCode() {
        // Code 88: GameController stops taking alters at the first sync alter once no turns are
        // left.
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

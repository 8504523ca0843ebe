package app.sync;

import app.events.ChangeEvent;

/**
 * Told of each change that a sync brings to what it watches.
 */
public interface SyncListener {
    void onChanged(ChangeEvent event);
}

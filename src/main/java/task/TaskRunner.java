package task;

import app.ids.EntryStore;
import app.mail.SyncManager;

/**
 * Work that a reply handler hands on to run later, on the UI thread, chosen by kind. Kind 10:
 * the records that a mail sync fetched (source) go into the history of the sync manager that
 * the handler (owner) serves.
 */
public final class TaskRunner implements Runnable {
    /** The handler that made this task. */
    public final Object owner;
    /** What the task works on. */
    public final Object source;
    public final int kind;
    /** The busy label shown while the task's request runs, or null. */
    public Object progress;

    public TaskRunner(final Object owner, final Object source, final int kind) {
        this.owner = owner;
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 10:
                SyncManager.flushHistory((SyncManager) ((DispatchCallback) this.owner).target, (EntryStore) this.source);
                return;
            default:
                throw new IllegalStateException("Unknown task kind: " + this.kind);
        }
    }
}

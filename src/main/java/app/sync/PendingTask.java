package app.sync;

import app.crash.Diagnostics;

/**
 * Work that waits for data to arrive: when the data is in, running it fires the listener; when
 * the data fails, the error is kept and logged instead.
 */
public final class PendingTask implements Runnable {

    /** Told when the pending work may go on. */
    public interface Listener {
        void fire();
    }

    public final Listener listener;
    public Exception error;

    public PendingTask(final Listener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fire();
    }

    public void fail(final Exception error) {
        this.error = error;
        Diagnostics.logErrorException("Pending task failed.", error);
    }
}

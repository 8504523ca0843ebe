package app.loading;

import app.callbacks.ActionCallback;
import app.collect.ObjectList;
import app.account.UserId;

/**
 * The network's loader: callbacks queue on it while a loading label shows, to run once the
 * loading is done.
 */
public final class Loader {

    /** The callbacks waiting for the loading to finish. */
    public final Queue queue = new Queue();

    /**
     * Callbacks in the order they were queued, each with the time after which it is dropped
     * and the user it loads for.
     */
    public static final class Queue {
        private final ObjectList entries = new ObjectList(8, true);

        /**
         * Queues a callback. Long.MAX_VALUE as the deadline keeps it until the loading is done;
         * a callback queued first runs before the ones already waiting.
         */
        public synchronized void schedule(ActionCallback callback, long deadline, UserId user, boolean first) {
            Object[] entry = { callback, deadline, user };
            if (first) {
                this.entries.insert(0, entry);
            } else {
                this.entries.add(entry);
            }
        }
    }
}

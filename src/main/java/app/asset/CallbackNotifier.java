/*
 * Tracks how many child dispatchers have been handed out and how many have completed. Once a
 * callback is attached, it reports either progress or a single final outcome to that callback.
 * Every count and list here is guarded by lock. notifyIfReady makes its decision under the lock
 * and then calls the callback without holding it. The finished flag makes sure the final
 * onComplete or onError is delivered at most once.
 */
package app.asset;

import app.async.ResultCallback;
import app.collect.ObjectList;
import app.crash.Errors;
import app.error2.ArenaException;
import app.render2.CallbackDispatcher;

public final class CallbackNotifier {
    public ResultCallback callback;
    public final Object lock = new Object();
    public final ObjectList pendingResults = new ObjectList(4, true);
    public boolean finished;
    public int expectedCount, completedCount;

    public CallbackNotifier() {
        this.finished = false;
        this.expectedCount = 0;
        this.completedCount = 0;
    }

    /**
     * Under the lock the flag becomes null when there is nothing to report (already finished, or
     * no callback yet), true when every expected child has completed, and false for a progress
     * update. The callback is always invoked outside the lock.
     */
    public final void notifyIfReady() {
        Boolean startCompletedCb;
        synchronized (lock) {
            if ((this.finished == false) && (this.callback != null)) {
                if (this.expectedCount == completedCount) {
                    // Setting finished in the same locked block as the check means only one caller
                    // can ever take the final branch.
                    this.finished = true;
                    startCompletedCb = true;
                } else {
                    startCompletedCb = false;
                }
            } else {
                startCompletedCb = null;
            }
        }
        if (startCompletedCb != null) {
            ObjectList results;
            ResultCallback cb;
            synchronized (lock) {
                cb = this.callback;
            }
            if (cb != null) {
                if (startCompletedCb) {
                    synchronized (lock) {
                        if (pendingResults.size > 0) {
                            // The gathered results are copied while the lock is held, so
                            // Errors.combine works on a snapshot taken at that moment.
                            results = new ObjectList(pendingResults.size, true);
                            results.addAll(pendingResults.items, pendingResults.size);
                        } else {
                            results = null;
                        }
                    }/*ynchronized*/
                    if (results != null) {
                        cb.onError((Exception) Errors.combine(results));
                    } else {
                        cb.onComplete();
                    }/*se*/
                } else {
                    // This guards the division. For example, 3 completed out of 4 expected reports
                    // 0.75.
                    if (expectedCount == 0) {
                        cb.onProgress(0);
                    } else {
                        cb.onProgress(((float) completedCount) / (float) expectedCount);
                    }
                }/*se*/
            }/*f*/
        }/*f*/
    }

    /**
     * The expected count is raised before the dispatcher is returned, so completion cannot be
     * declared while this child is still outstanding.
     */
    public final CallbackDispatcher createChild() {
        synchronized (lock) {
            expectedCount++;
        }/*ynchronized*/
        return new CallbackDispatcher(this, 17);
    }

    /**
     * Only one callback may ever be attached; a second attempt throws. The immediate notifyIfReady
     * means that when nothing is outstanding (for example, zero children, so 0 == 0), completion
     * is reported at once.
     */
    public final void setCallback(ResultCallback cb) {
        synchronized (lock) {
            if (this.callback != null) {
                throw new ArenaException("Coding Error in Loader: calldone is already attached (max. 1).", 0);
            }
            this.callback = cb;
        }/*ynchronized*/
        this.notifyIfReady();
    }
}

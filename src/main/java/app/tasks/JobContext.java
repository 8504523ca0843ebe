package app.tasks;

import app.async.AsyncCallback;
import app.async.Completion;

/**
 * The context a {@link Job} runs with (see {@link JobScheduler}): the job hands its outcome to it
 * as to any callback, and it passes the first outcome on to the callback that the job was
 * scheduled with; later outcomes, such as a late answer after a timeout, are dropped.
 */
public final class JobContext extends AsyncCallback<Object> {
    /** Gets the job's result or failure. */
    public final Completion callback;
    private boolean done;

    public JobContext(Completion callback) {
        this.callback = callback;
    }

    /** Whether the job has given its outcome (or timed out). */
    public synchronized boolean isDone() {
        return done;
    }

    /** Marks the outcome as given; false when it was given before. */
    private synchronized boolean finish() {
        if (done) {
            return false;
        }
        done = true;
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object result) {
        if (finish()) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onFailure(Exception error) {
        if (finish()) {
            callback.onFailure(error);
        }
    }
}

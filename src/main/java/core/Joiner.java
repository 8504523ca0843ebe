package core;

import app.asset.Holder;
import app.async.Callback;

/**
 * Joins several requests: each tracked request puts its answer in its slot, and the callback
 * given to whenDone runs once all of them have answered, at once if they already have.
 */
public final class Joiner {
    public final Object lock = new Object();
    public int pending;
    public Exception error;
    public DoneCallback done;
    public boolean finished;

    public static Joiner create() {
        return new Joiner();
    }

    /**
     * The callback for one request: a success stores its result in the slot, a failure keeps the
     * first error; either counts the request as answered.
     */
    public final Callback<Object> track(final Holder slot) {
        synchronized (lock) {
            pending++;
        }
        return new Callback<Object>() {
            @Override
            public void onSuccess(Object result) {
                slot.value = result;
                answered(null);
            }

            @Override
            public void onFailure(Exception failure) {
                answered(failure);
            }
        };
    }

    public final void whenDone(DoneCallback callback) {
        synchronized (lock) {
            done = callback;
        }
        finish();
    }

    public final void answered(Exception failure) {
        synchronized (lock) {
            pending--;
            if (failure != null && error == null) {
                error = failure;
            }
        }
        finish();
    }

    /** Runs the done callback once, when it is set and no request is outstanding. */
    public final void finish() {
        DoneCallback callback;
        Exception failure;
        synchronized (lock) {
            if (finished || done == null || pending > 0) {
                return;
            }
            finished = true;
            callback = done;
            failure = error;
        }
        if (failure != null) {
            callback.onError(failure);
        } else {
            callback.onDone();
        }
    }
}

package core;

import async.ErrorHandler;

/**
 * Told once when a job that hands back no result is done, or when it failed.
 */
public interface DoneCallback {

    /** Logs the errors it is given; for jobs whose caller has no callback. */
    ErrorHandler DEFAULT = ErrorHandler.DEFAULT;

    /** Ignores the end of the job and logs its errors. */
    DoneCallback EMPTY = new DoneCallback() {
        @Override
        public void onDone() {
        }

        @Override
        public void onError(Exception error) {
            DEFAULT.onError(error);
        }
    };

    void onDone();

    void onError(Exception error);
}

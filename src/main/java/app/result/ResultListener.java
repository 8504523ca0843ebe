package app.result;

import app.crash.Diagnostics;
import logging.LogLevel;

/**
 * Waits for a request to finish: gets the text it returned, or the exception that stopped it.
 * The notify methods report an outcome that carries no value.
 */
public abstract class ResultListener {
    /**
     * Shared listener for outcomes nobody else waits for; it logs failures.
     */
    public static final ResultListener DEFAULT = new ResultListener() {
        @Override
        public void onSuccess(String result) {
        }

        @Override
        public void onFailure(Exception error) {
            Diagnostics.getLogger().logWithThrowable(LogLevel.E, error, "Request failed.");
        }
    };

    public abstract void onSuccess(String result);

    public abstract void onFailure(Exception error);

    public void notifySuccess() {
        this.onSuccess(null);
    }

    public void notifyFailure(Exception error) {
        this.onFailure(error);
    }
}

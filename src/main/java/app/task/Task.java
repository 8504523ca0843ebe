package app.task;

import app.crash.Diagnostics;

/**
 * A piece of work that runs once, on whichever thread it is handed to; a failure or progress on
 * the way goes to the hooks that subclasses override.
 */
public abstract class Task implements Runnable {

    @Override
    public abstract void run();

    /**
     * Reports that the work failed; goes to onFailure unless a subclass routes it elsewhere.
     */
    public void fail(Exception error) {
        onFailure(error);
    }

    /**
     * Handles a failure; a task without its own handling logs it.
     */
    public void onFailure(Exception error) {
        Diagnostics.logErrorException("Task failed: " + getClass().getName(), error);
    }

    /**
     * Progress from 0 to 1; a task that shows none ignores it.
     */
    public void onProgress(float progress) {
    }
}

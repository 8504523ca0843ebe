package app.task;

import app.async.Completion;
import app.crash.Diagnostics;

/**
 * A piece of work that runs once, on whichever thread it is handed to; a failure or progress on
 * the way goes to the hooks that subclasses override.
 */
public abstract class Task extends app.async.Callback<Object> implements Runnable, app.load.TerminalStep {

    @Override
    public abstract void run();

    /**
     * Handles a failure; a task without its own handling logs it.
     */
    @Override
    public void onFailure(Exception error) {
        Diagnostics.logErrorException("Task failed: " + getClass().getName(), error);
    }

    /**
     * Progress from 0 to 1; a task that shows none ignores it.
     */
    @Override
    public void onProgress(float progress) {
    }
}

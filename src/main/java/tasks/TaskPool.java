package tasks;

import app.async.Priority;

/**
 * The pools that the app runs tasks on, under the name that the task's caller uses.
 */
public final class TaskPool {

    /** The usual pool. */
    public static final Priority STD = Priority.STD;

    private TaskPool() {
    }
}

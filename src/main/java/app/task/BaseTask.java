package app.task;

/**
 * Base of the app's tasks: run does the work, after the delay that the task asks for.
 */
public abstract class BaseTask extends Task {

    /** Milliseconds to wait before the task runs; 0 runs it at once. */
    public final long delay;

    protected BaseTask() {
        this(0L);
    }

    protected BaseTask(final long delay) {
        this.delay = delay;
    }
}

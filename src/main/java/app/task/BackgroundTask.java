package app.task;

/**
 * A task that runs off the main thread; the platform's worker runs it, and run does its work.
 */
public abstract class BackgroundTask extends Task {

    protected BackgroundTask() {
        super();
    }
}

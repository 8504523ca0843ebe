package app.task;

/**
 * Work that runs on a job thread; run does it and delivers its result itself.
 */
public abstract class Job extends Task {

    protected Job() {
        super();
    }
}

package app.task;

/**
 * Work that a scheduler runs again and again: each run gets the time it was due and returns the
 * time of its next run.
 */
public interface ScheduledTask {
    long run(long time);
}

package app.exec;

/**
 * What times the work that a work runner runs, so that it starts when it is due.
 */
public interface TaskScheduler {
}

package app.report;

/**
 * Takes the errors that the player may send in, e.g. a failed task or the log on request.
 */
public interface ErrorReporter {

    void report(Exception error);
}

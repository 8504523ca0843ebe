package app.report;

/**
 * The error reporter of the program; it hands each error to {@link ErrorHub#handler}.
 */
public final class ErrorReporting {

    public static final ErrorReporter reporter = error -> ErrorHub.handler.report(error);

    private ErrorReporting() {
    }
}

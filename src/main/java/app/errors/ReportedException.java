package app.errors;

/**
 * Made only to be logged or reported with a stack trace that shows where something went wrong;
 * it is not thrown.
 */
public final class ReportedException extends RuntimeException {

    public ReportedException(String message, Throwable cause) {
        super(message, cause);
    }
}

package app.errors;

import app.async.PendingResult;

/**
 * Takes the error out of a finished result; null when the result succeeded.
 */
public final class ErrorExtractor {
    public static final ErrorExtractor INSTANCE = new ErrorExtractor();

    private ErrorExtractor() {
    }

    public Throwable extract(PendingResult result) {
        return result.isSuccessful() ? null : result.getException();
    }
}

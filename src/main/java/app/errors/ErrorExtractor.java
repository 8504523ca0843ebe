package app.errors;

import com.google.android.gms.tasks.Task;

/**
 * Takes the error out of a finished result; null when the result succeeded.
 */
public final class ErrorExtractor {
    public static final ErrorExtractor INSTANCE = new ErrorExtractor();

    private ErrorExtractor() {
    }

    public Throwable extract(Task result) {
        return result.isSuccessful() ? null : result.getException();
    }
}

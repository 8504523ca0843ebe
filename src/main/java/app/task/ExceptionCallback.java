package app.task;

/**
 * Told when work fails with an exception.
 */
public interface ExceptionCallback {
    void onError(Exception error);
}

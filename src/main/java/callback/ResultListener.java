package callback;

/**
 * Receives the outcome of a request: its progress from 0 to 1, then either the result or the
 * exception that stopped it. Progress is optional; a listener that shows none need not override it.
 *
 * @param <T> the type of the result.
 */
public interface ResultListener<T> {
    void onSuccess(T result);

    void onError(Exception error);

    /**
     * Called with the share done so far, 0 to 1; ignored unless overridden.
     */
    default void onProgress(float progress) {
    }
}

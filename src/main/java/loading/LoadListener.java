package loading;

/**
 * Follows a load: its progress from 0 to 1, then the loaded object or the exception that stopped
 * it. Progress is optional; a listener that shows none need not implement it.
 */
public interface LoadListener extends app.callbacks.ValueCallback {
    void onResult(Object result);

    void onFailure(Exception error);

    /**
     * Called with the share done so far, 0 to 1; ignored unless implemented.
     */
    default void onProgress(float progress) {
    }
}

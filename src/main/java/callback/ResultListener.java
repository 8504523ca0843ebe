package callback;

/**
 * Receives the outcome of a request: its progress from 0 to 1, then either the result or the
 * exception that stopped it. Progress is optional; a listener that shows none need not override it.
 */
public abstract class ResultListener {
    public abstract void onSuccess(Object result);

    public abstract void onError(Exception error);

    /**
     * Called with the share done so far, 0 to 1; ignored unless overridden.
     */
    public void onProgress(float progress) {
    }
}

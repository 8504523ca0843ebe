package callback;

/**
 * Follows a task to its end: success or failure, with optional progress on the way.
 */
public abstract class ProgressCallback extends app.async.Callback<Object> {

    public abstract void onSuccess();

    public abstract void onFailure(Exception error);

    /**
     * Progress from 0 to 1; callbacks that show no progress ignore it.
     */
    public void onProgress(float progress) {
    }
}

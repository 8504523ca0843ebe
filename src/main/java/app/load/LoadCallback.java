package app.load;

/**
 * Follows one load: progress from 0 to 1, then done, or a failure.
 */
public abstract class LoadCallback {

    public abstract void onDone();

    public abstract void onProgress(float progress);

    public abstract void onFailure(Exception exception);
}

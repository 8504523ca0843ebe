package app.load;

import app.async.ResultCallback;

/**
 * Follows one load: progress from 0 to 1, then done, or a failure. It is a completion as well:
 * a success reported under any of the completion's names ends in onDone.
 */
public abstract class LoadCallback extends ResultCallback<Object> {

    public abstract void onDone();

    @Override
    public abstract void onProgress(float progress);

    @Override
    public abstract void onFailure(Exception exception);

    @Override
    public void onSuccess() {
        onDone();
    }
}

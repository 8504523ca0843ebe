package app.load;

import app.async.Callback;
import loading.LoadListener;

/**
 * Receives the outcome of a load: its progress from 0 to 1, then either the result or the
 * exception that stopped it. Progress is optional; a listener that shows none need not override it.
 */
public abstract class ResultListener extends Callback<Object> implements LoadListener {
    @Override
    public abstract void onResult(Object result);

    @Override
    public abstract void onFailure(Exception error);

    /**
     * Called with the share done so far, 0 to 1; ignored unless overridden.
     */
    @Override
    public void onProgress(float progress) {
    }
}

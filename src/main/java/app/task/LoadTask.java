package app.task;

/**
 * A task that loads a set of assets when run: the work is in loadAssets, a failure on the way goes
 * to onError, and the progress from 0 to 1 to onFrame.
 */
public abstract class LoadTask extends Task {

    /**
     * Loads and registers the assets; runs once, on the thread the task is handed to.
     */
    public abstract void loadAssets();

    /**
     * Receives the failure that stopped the load.
     */
    public abstract void onError(Exception error);

    /**
     * Receives the share of the load done so far, 0 to 1.
     */
    public abstract void onFrame(float progress);

    @Override
    public final void run() {
        try {
            loadAssets();
        } catch (Exception e) {
            fail(e);
        }
    }

    @Override
    public final void onFailure(Exception error) {
        onError(error);
    }

    @Override
    public final void onProgress(float progress) {
        onFrame(progress);
    }
}

/*
 * Feeds one request's progress into an AsyncLoader, using the same difference rule as
 * ProgressCallback. On success it refreshes border, reaches 1, counts the request as finished and
 * updates the loader. On failure it reaches 1 and passes the exception to the loader.
 */
package app.asset;

import app.load.LoadCallback;

public final class ProgressTask extends LoadCallback {
    public final AsyncLoader loader;
    public final Border border;
    public float progress;

    public ProgressTask(AsyncLoader loader, Border border) {
        this.loader = loader;
        this.border = border;
        this.progress = 0.0f;
    }

    @Override
    public final void onDone() {
        this.border.refresh();
        onProgress(1.0f);
        AsyncLoader e = this.loader;
        synchronized (e.lock) {
            e.finishedCount++;
        }
        e.onUpdate();
    }

    @Override
    public final void onProgress(float f) {
        AsyncLoader e;
        synchronized (this.loader.lock) {
            e = this.loader;
            e.progress += f - this.progress;
            this.progress = f;
        }
        e.onUpdate();
    }

    @Override
    public final void onFailure(Exception exception) {
        onProgress(1.0f);
        this.loader.onFailure(exception);
    }
}

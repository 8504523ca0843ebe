/*
 * Reports on one request of a Loader. A progress report moves the loader's total by the change
 * since the last report. A result goes to owner and then to loader.onFinish, and a failure goes to
 * loader.onFailure, each after progress reaches 1. Kind 0 stores the result in a ValueHolder and
 * other kinds put it into a ResultSink; progress and failure work the same for both.
 */
package app.asset;

import app.load.ResultListener;

public final class ProgressCallback extends ResultListener implements batch.Handler {
    public final int kind;
    public final Loader loader;
    public final Object owner;
    /**
     * Last fraction reported, so each new report adds only the difference.
     */
    public float progress;

    public ProgressCallback(Loader loader, Object owner, int kind) {
        this.kind = kind;
        this.loader = loader;
        this.owner = owner;
        this.progress = 0.0f;
    }

    private final void applyProgress(float f) {
        Loader loader;
        synchronized (this.loader.lock) {
            loader = this.loader;
            // Reporting 0.25 and then 1.0 adds 0.25 and then 0.75, so the request counts 1.0 in
            // total however often it reports.
            loader.progress += f - this.progress;
            this.progress = f;
        }
        // onUpdate runs after the lock is released.
        loader.onUpdate();
    }

    @Override
    public final void onResult(Object obj) {
        switch (this.kind) {
            case 0: {
                Holder holder = (ValueHolder) this.owner;
                // A null owner only skips storing; progress and onFinish still happen.
                if (holder != null) {
                    holder.value = obj;
                }
                onProgress(1.0f);
                this.loader.onFinish(obj);
                return;
            }
            default: {
                ResultSink sink = (ResultSink) this.owner;
                if (sink != null) {
                    sink.put(obj);
                }
                onProgress(1.0f);
                this.loader.onFinish(obj);
                return;
            }
        }
    }

    @Override
    public final void onProgress(float f) {
        switch (this.kind) {
            case 0:
                applyProgress(f);
                return;
            default: {
                Loader loader;
                synchronized (this.loader.lock) {
                    loader = this.loader;
                    loader.progress += f - this.progress;
                    this.progress = f;
                }
                loader.onUpdate();
                return;
            }
        }
    }

    @Override
    public final void onFailure(Exception exc) {
        switch (this.kind) {
            case 0:
                onProgress(1.0f);
                this.loader.onFailure(exc);
                return;
            default:
                onProgress(1.0f);
                this.loader.onFailure(exc);
                return;
        }
    }
}

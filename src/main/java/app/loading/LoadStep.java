package app.loading;

import app.load.ResultListener;

/**
 * A step of a record load; kind picks what happens with the loaded record. Kind 14 (and any
 * other) hands the outcome of loading source on to the target listener.
 */
public final class LoadStep extends ResultListener {
    public final int kind;
    public final Object target;
    /** What is being loaded, e.g. the file of the record. */
    public final Object source;

    /**
     * The flag is not stored; the step behaves the same for either value.
     */
    public LoadStep(int kind, Object target, Object source, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.source = source;
    }

    @Override
    public final void onResult(Object result) {
        switch (this.kind) {
            case 14:
            default:
                ((ResultListener) this.target).onResult(result);
                return;
        }
    }

    @Override
    public final void onFailure(Exception error) {
        switch (this.kind) {
            case 14:
            default:
                ((ResultListener) this.target).onFailure(error);
                return;
        }
    }

    @Override
    public final void onProgress(float progress) {
        ((ResultListener) this.target).onProgress(progress);
    }
}

package app.callback;

import app.async.ResultCallback;

/**
 * Passes the end of a background job or file read on to the callback that waits for it; kind 3
 * ends a bundle write (target: ResultCallback), kind 9 a read for an upload (target:
 * app.callbacks.ResultCallback).
 */
public final class ExceptionCallback implements app.task.ExceptionCallback {
    public final Object target;
    public final int kind;

    public ExceptionCallback(final Object target, final int kind) {
        this.target = target;
        this.kind = kind;
    }

    /** The work ended with its result (null when it has none). */
    public void onResult(final Object result) {
        switch (kind) {
            case 3:
                ((ResultCallback) target).onSuccess();
                break;
            case 9:
                ((app.callbacks.ResultCallback) target).onResult(result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(final Exception error) {
        switch (kind) {
            case 3:
                ((ResultCallback) target).onFailure(error);
                break;
            case 9:
                ((app.callbacks.ResultCallback) target).onFailure(error);
                break;
            default:
                break;
        }
    }
}

package callback;

/**
 * Hands the end of one installer step on to the callback of the chain: success, failure and
 * progress go to next unchanged.
 */
public final class CallbackWrapper extends ProgressCallback {
    public final app.async.Callback next;

    public CallbackWrapper(app.async.Callback next) {
        super();
        this.next = next;
    }

    @Override
    public final void onSuccess() {
        next.onSuccess();
    }

    @Override
    public final void onFailure(Exception error) {
        next.onFailure(error);
    }

    @Override
    public final void onProgress(float progress) {
        next.onProgress(progress);
    }
}

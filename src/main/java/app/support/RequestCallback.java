package app.support;

import app.error.LevelError;
import app.cache.locale.LocaleResultCallback;
import app.io.FlowControlReader;
import app.ui12.LayoutCells;
import app.gameui.Label;

/**
 * Callback of a request, chosen by kind.
 * <ul>
 * <li>1: the reply stream of a request whose outcome goes to the wrapped callback (owner): a
 * leading true means success, else the error follows.</li>
 * <li>24, 25: deleting an objective or a schedule (owner: the editor's handler, progress: the
 * dialog shown meanwhile, value: what is deleted); the progress goes when the request ends and a
 * failure is shown.</li>
 * <li>26: saving an objective from the event editor, handled as 24.</li>
 * </ul>
 */
public final class RequestCallback implements app.task.Completable {
    public final Object owner;
    public final Label progress;
    public final Object value;
    public final int kind;

    public RequestCallback(final Object owner, final int kind) {
        this(owner, null, null, kind);
    }

    public RequestCallback(final Object owner, final Label progress, final Object value, final int kind) {
        this.owner = owner;
        this.progress = progress;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onComplete(final FlowControlReader stream) {
        if (stream.readBoolean()) {
            onSuccess(null);
        } else {
            onFailure((Exception) LevelError.CODEC.readValue(stream));
        }
    }

    public void onSuccess(final Object result) {
        switch (kind) {
            case 1:
                ((LocaleResultCallback) owner).onSuccess();
                break;
            default:
                progress.hide();
                break;
        }
    }

    /** A request that failed before its reply is told as a failure. */
    @Override
    public void onError(final Exception error) {
        onFailure(error);
    }

    public void onFailure(final Exception error) {
        switch (kind) {
            case 1:
                ((LocaleResultCallback) owner).onError(error);
                break;
            default:
                progress.hide();
                LayoutCells.showError(error, null);
                break;
        }
    }
}

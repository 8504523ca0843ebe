package app.ui12;

import app.async.Callback;

/**
 * Callback kept on a page: for the offer page it is what the page reports to; kind 7 receives one
 * page of mail history for a sync and hands it, or the failure, on to the sync's own callback.
 */
public final class PageCallback extends Callback {

    public final int kind;
    /** The folder being synchronised (kind 7). */
    public final Object handle;
    /** The key the page was requested after (kind 7). */
    public final Object requestKey;
    /** Receives the page or the failure (kind 7). */
    public final Callback dispatch;

    public PageCallback(Object handle, Object requestKey, Callback dispatch, int kind, boolean unused) {
        this.kind = kind;
        this.handle = handle;
        this.requestKey = requestKey;
        this.dispatch = dispatch;
    }

    @Override
    public final void onSuccess(Object page) {
        this.dispatch.succeed(page);
    }

    @Override
    public final void onFailure(Exception error) {
        this.dispatch.fail(error);
    }
}

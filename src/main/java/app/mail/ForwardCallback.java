/*
 * Bridges a finished write request back to its SyncManager: on success the caller's ResultCallback
 * is registered through addListener, so it completes after the manager next flushes its history,
 * and on failure the error is passed straight to that callback. Every kind value takes the same
 * path in both methods.
 */
package app.mail;

import app.async.Callback;

import app.async.ResultCallback;

import topic.SortKey;

public final class ForwardCallback extends Callback {
    public final int kind;
    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            default: {
                SortKey key = (SortKey) obj;
                // The result value is not passed on; the caller learns of completion only through
                // the refreshed history.
                this.owner.addListener(this.callback);
                return;
            }
            case 0: {
                SortKey key = (SortKey) obj;
                this.owner.addListener(this.callback);
                return;
            }
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        switch (this.kind) {
            default: {
                ResultCallback listener = this.callback;
                listener.fail(exception);
                return;
            }
            case 0: {
                ResultCallback listener = this.callback;
                listener.fail(exception);
                return;
            }
        }
    }

    public ForwardCallback(SyncManager owner, ResultCallback callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
    }

    public final SyncManager owner;
    public final ResultCallback callback;
}

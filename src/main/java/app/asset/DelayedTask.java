/*
 * Timed task of two kinds, chosen by the constructor: one is built with 500 and completes a
 * Completable, the other is built with 15000 and marks the MultiplayerConnection behind a
 * CallbackRouter as reconnectPending.
 */
package app.asset;

import app.callback.CallbackRouter;
import app.load.Completable;
import app.load.TimedTask;
import app.server.MultiplayerConnection;

public final class DelayedTask extends TimedTask {
    public final int kind;
    public final Object subject;

    public DelayedTask(Completable completable) {
        super(500L);
        this.kind = 0;
        this.subject = completable;
    }

    public DelayedTask(CallbackRouter appCallback) {
        super(15000L);
        this.kind = 1;
        this.subject = appCallback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((Completable) this.subject).complete();
                return;
            default:
                ((MultiplayerConnection) ((CallbackRouter) this.subject).target).reconnectPending = true;
                return;
        }
    }
}

package app.loading;

import app.async.ResultCallback;
import app.auth.UserSession;
import app.server.ChildSyncTask;

/**
 * Runs a task's load once the user's session request has gone through, so the load happens in
 * that session.
 */
public final class SessionCallback implements Runnable {
    public final ChildSyncTask task;
    public final UserSession session;
    /** Told when the load has finished. */
    public final Object callback;

    public SessionCallback(ChildSyncTask task, UserSession session, Object callback) {
        this.task = task;
        this.session = session;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.task.confirmOrder((ResultCallback) this.callback);
    }
}

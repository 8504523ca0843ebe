package app.sync;

import app.asset.Holder;

/**
 * A session that keeps local records in step with the server: its context holds the store the
 * records go to, and state holds the ViewState of the view that follows it.
 */
public final class SyncSession {

    /** Where a session's records are kept. */
    public static final class Context {
        public Object store;
    }

    public final Context context;
    public final Holder state;

    public SyncSession(final Context context, final Holder state) {
        this.context = context;
        this.state = state;
    }
}

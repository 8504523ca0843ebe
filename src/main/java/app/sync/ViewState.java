package app.sync;

/**
 * State of a view that follows a sync session: the listener told of the session's changes
 * (null while nobody watches).
 */
public final class ViewState {
    public SyncListener listener;
}

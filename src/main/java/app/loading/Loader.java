package app.loading;

import app.callback.RemoteClient;

/**
 * The network's loader: what a user's "loading..." waits for is asked of its queue, the store of
 * the users' purchase records (the inventory's service), and the waiting callback runs once the
 * records are in.
 */
public final class Loader {

    /** The store of the purchase records, by user. */
    public final RemoteClient queue;

    public Loader(RemoteClient queue) {
        this.queue = queue;
    }
}

package server;

/**
 * Holds the session of a server that a connection opened, for the caller that asked for it.
 */
public final class TaskHolder {
    public final Object session;

    public TaskHolder(final Object session) {
        this.session = session;
    }
}

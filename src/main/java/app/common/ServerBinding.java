package app.common;

/**
 * Ties a listening socket to the host that serves the clients connecting through it; the
 * listener casts host to the host type it serves.
 */
public final class ServerBinding {

    public final Object host;

    public ServerBinding(Object host) {
        this.host = host;
    }
}

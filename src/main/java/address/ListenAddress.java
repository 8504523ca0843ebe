package address;

/**
 * The address a server listens on: a host (null for every local interface) and a port.
 */
public final class ListenAddress {

    public final String host;
    public final int port;

    public ListenAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** Listens on every local interface at the port. */
    public static ListenAddress forPort(int port) {
        return new ListenAddress(null, port);
    }

    @Override
    public String toString() {
        return (host != null ? host : "*") + ":" + port;
    }
}

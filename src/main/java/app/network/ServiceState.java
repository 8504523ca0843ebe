package app.network;

import net.Transport;

/**
 * The state of a service that a service gate guards: its link to the server. While the link is
 * closed callers hand their calls to the gate; once it is open they send on the link's current
 * transport, read again at send time.
 */
public final class ServiceState {

    /**
     * The link to the server: open while a transport is set.
     */
    public static final class Link {
        private volatile Transport current;

        /** True while the link has a transport to send on. */
        public boolean isOpen() {
            return this.current != null;
        }

        /** The transport that calls go out on now; null while the link is closed. */
        public Transport current() {
            return this.current;
        }

        /** Opens the link on the given transport, or closes it with null. */
        public void open(Transport transport) {
            this.current = transport;
        }

        public void close() {
            this.current = null;
        }
    }

    public final Link link = new Link();
}

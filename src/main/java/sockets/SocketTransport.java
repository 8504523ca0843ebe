package sockets;

import net.Transport;

/**
 * A transport over the pooled socket stream to the server: the connection that a network
 * service holds.
 */
public interface SocketTransport extends Transport {
}

package app.common;

import app.client.ResourceHandle;

/**
 * Told when a client connected to a listening socket: the handles to read from and to write to
 * (the same handle for a plain socket).
 */
public interface ConnectListener {

    void onConnected(ResourceHandle incoming, ResourceHandle outgoing);
}

package app.net2;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;

import socket.WebSocketCore;

/**
 * A websocket client connection, run by Java-WebSocket's WebSocketClient: core sends the frames
 * that WebSocketSender builds, and channel is the open connection (null until the opening
 * handshake has completed, and again once closed).
 */
public abstract class GraphNode extends WebSocketClient {
    public final WebSocketCore core;
    public volatile Object channel;

    public GraphNode(URI uri, Draft draft) {
        super(uri, draft);
        this.core = new WebSocketCore(this);
    }
}

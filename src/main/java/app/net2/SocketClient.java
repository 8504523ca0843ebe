package app.net2;

import java.net.URI;

import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

import app.editor.AbstractFontRenderer;
import app.error.IoError;
import net.dortavo.WebSocketConnection;
import socket.WebSocketCore;

/**
 * The websocket of a WebChannelStream: once open, the connection sends through a WebSocketSender
 * over this client; messages arrive as base64 text and go to the connection as bytes. The read
 * thread is started by the application's connectWebSocket.
 */
public final class SocketClient extends GraphNode {
    public final WebSocketConnection callback;
    public Thread readThread;

    public SocketClient(URI uri, Draft config, WebSocketConnection callback) {
        super(uri, config);
        this.callback = callback;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        this.channel = getConnection();
        this.core.readyState = WebSocketCore.OPEN;
        this.callback.connection = new WebSocketSender(this);
        // What was written before the connection opened is sent now.
        this.callback.drainOutgoing();
    }

    @Override
    public void onMessage(String message) {
        byte[] data = AbstractFontRenderer.decodeBase64(message);
        this.callback.onData(data, 0, data.length);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        this.channel = null;
        this.core.readyState = WebSocketCore.CLOSED;
        // the requests still waiting for their replies on this connection fail
        if (this.callback.listener != null) {
            this.callback.onError(new IoError("WebSocket closed (code " + code + "): " + reason, null));
        }
    }

    @Override
    public void onError(Exception ex) {
        this.callback.onError(IoError.wrap(ex));
    }
}

package app.net2;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import app.events.ByteSink;
import protocol.FrameException;
import socket.WebSocketCore;
import app.error2.ArenaException;
import websocket.TextFrame;

/** Sends dataframes to a remote party. */
public final class WebSocketSender implements ByteSink {
    public WebSocketSender(GraphNode connection) {
        this.connection = connection;
    }

    public final GraphNode connection;

    // ByteSink ----------------------------------------------

    /** Initiating a graceful close of the connection. */
    @Override
    public final void close() {
        GraphNode c = connection;
        // Status 1000 is the WebSocket normal-closure code. Without a channel there is nothing to
        // close, so no handshake is sent.
        if (c.channel != null) c.core.closeHandshake(1000, "", false);
    }

    /**
     * Sending an UTF-8 string through the channel.
     *
     * @param msg
     *            Message to send.
     */
    public final void send(String msg) {
        WebSocketCore c = connection.core;

        // Null is rejected before any frame is built, so nothing is queued for it.
        if (msg == null)
            throw new IllegalArgumentException("Cannot send 'null' data to a WebSocketImpl.");
        // get the frame data
        boolean masked = c.readyState == WebSocketCore.OPEN;
        TextFrame frame = new TextFrame(2, 2);
        // The text is encoded as UTF-8, as WebSocket text frames require.
        frame.payload = ByteBuffer.wrap(msg.getBytes(StandardCharsets.UTF_8));
        frame.masked = masked;
        try {
            // A frame that fails validation is never queued. The checked exception is rethrown
            // wrapped in ArenaException.
            frame.validate();
        } catch (FrameException ex) {
            throw new ArenaException(ex);
        }
        c.enqueue(Collections.singletonList(frame));
    }


}

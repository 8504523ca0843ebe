package socket;

import java.util.Collection;

import org.java_websocket.WebSocket;
import org.java_websocket.enums.Opcode;
import org.java_websocket.framing.FramedataImpl1;

import websocket.CloseFrame;
import websocket.Frame;
import websocket.TextFrame;

/**
 * The protocol side of one WebSocket connection: frames to send are handed to the Java-WebSocket
 * connection, which encodes them in the wire format of RFC 6455 and writes them out in order; the
 * closing handshake starts here too.
 */
public final class WebSocketCore {

    /** The handshake has not completed yet. */
    public static final int CONNECTING = 0;
    /** Frames may be sent. */
    public static final int OPEN = 1;
    /** A close frame was sent; the connection waits for the other end's. */
    public static final int CLOSING = 2;
    /** Nothing more is sent. */
    public static final int CLOSED = 3;

    /** The connection that carries the frames. */
    public final WebSocket socket;

    /** One of CONNECTING, OPEN, CLOSING and CLOSED. */
    public volatile int readyState = CONNECTING;

    public WebSocketCore(final WebSocket socket) {
        this.socket = socket;
    }

    /**
     * Sends the frames in order: text frames use opcode 1 and close frames opcode 8; any other
     * frame carries its own kind as the opcode.
     *
     * @param frames frames to send, in order
     */
    public void enqueue(final Collection<? extends Frame> frames) {
        for (final Frame frame : frames) {
            final int opcode = frame instanceof TextFrame ? 0x1 : frame instanceof CloseFrame ? 0x8 : frame.kind & 0x0F;
            final FramedataImpl1 data = FramedataImpl1.get(switch (opcode) {
                case 0x0 -> Opcode.CONTINUOUS;
                case 0x1 -> Opcode.TEXT;
                case 0x8 -> Opcode.CLOSING;
                case 0x9 -> Opcode.PING;
                case 0xA -> Opcode.PONG;
                default -> Opcode.BINARY;
            });
            data.setPayload(frame.payload.duplicate());
            data.setFin(frame.flags != 0);
            data.setTransferemasked(frame.masked);
            this.socket.sendFrame(data);
        }
    }

    /**
     * Starts or answers the closing handshake: an open connection sends a close frame with the
     * status code and reason; one that never opened is closed at once.
     *
     * @param code status code, 1000 for a normal closure
     * @param reason text sent with the code
     * @param remote whether the other end asked to close
     */
    public synchronized void closeHandshake(final int code, final String reason, final boolean remote) {
        if (this.readyState == CLOSING || this.readyState == CLOSED) {
            return;
        }
        this.readyState = this.readyState == OPEN && !remote ? CLOSING : CLOSED;
        this.socket.close(code, reason);
    }
}

package socket;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import websocket.CloseFrame;
import websocket.Frame;
import websocket.TextFrame;

/**
 * The protocol side of one WebSocket connection: frames to send are encoded here in the wire
 * format of RFC 6455 and queued as bytes, which the connection's channel writes out in order; the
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

    private static final SecureRandom RANDOM = new SecureRandom();

    /** One of CONNECTING, OPEN, CLOSING and CLOSED. */
    public volatile int readyState = CONNECTING;

    /** Encoded frames, in the order they go out on the channel. */
    public final BlockingQueue<ByteBuffer> outQueue = new LinkedBlockingQueue<ByteBuffer>();

    /**
     * Encodes the frames and queues them for the channel.
     *
     * @param frames frames to send, in order
     */
    public void enqueue(final Collection<? extends Frame> frames) {
        for (final Frame frame : frames) {
            this.outQueue.add(encode(frame));
        }
    }

    /**
     * Starts or answers the closing handshake. An open connection sends a close frame with the
     * status code and reason; one that closes on the other end's request is closed once its answer
     * is queued, otherwise it waits in CLOSING for the answer. A connection that never opened is
     * closed at once.
     *
     * @param code status code, 1000 for a normal closure
     * @param reason text sent with the code
     * @param remote whether the other end asked to close
     */
    public synchronized void closeHandshake(final int code, final String reason, final boolean remote) {
        if (this.readyState == CLOSING || this.readyState == CLOSED) {
            return;
        }
        if (this.readyState == OPEN) {
            final byte[] text = reason.getBytes(StandardCharsets.UTF_8);
            final ByteBuffer payload = ByteBuffer.allocate(2 + text.length);
            payload.putShort((short) code);
            payload.put(text);
            payload.flip();
            final CloseFrame frame = new CloseFrame(0x8, 1);
            frame.payload = payload;
            frame.masked = true;
            enqueue(Collections.singletonList(frame));
            this.readyState = remote ? CLOSED : CLOSING;
        } else {
            this.readyState = CLOSED;
        }
    }

    /**
     * A single final frame: text frames use opcode 1 and close frames opcode 8; any other frame
     * carries its own kind as the opcode. A masked payload is sent with a new random key.
     */
    private static ByteBuffer encode(final Frame frame) {
        final int opcode;
        if (frame instanceof TextFrame) {
            opcode = 0x1;
        } else if (frame instanceof CloseFrame) {
            opcode = 0x8;
        } else {
            opcode = frame.kind & 0x0F;
        }
        final ByteBuffer payload = frame.payload.duplicate();
        final int length = payload.remaining();
        final int lengthBytes = length <= 125 ? 0 : (length <= 0xFFFF ? 2 : 8);
        final ByteBuffer out = ByteBuffer.allocate(2 + lengthBytes + (frame.masked ? 4 : 0) + length);
        out.put((byte) ((frame.flags != 0 ? 0x80 : 0) | opcode));
        final int maskBit = frame.masked ? 0x80 : 0;
        if (lengthBytes == 0) {
            out.put((byte) (maskBit | length));
        } else if (lengthBytes == 2) {
            out.put((byte) (maskBit | 126));
            out.putShort((short) length);
        } else {
            out.put((byte) (maskBit | 127));
            out.putLong(length);
        }
        if (frame.masked) {
            final byte[] key = new byte[4];
            RANDOM.nextBytes(key);
            out.put(key);
            for (int i = 0; i < length; i++) {
                out.put((byte) (payload.get() ^ key[i % 4]));
            }
        } else {
            out.put(payload);
        }
        out.flip();
        return out;
    }
}

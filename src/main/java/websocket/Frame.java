package websocket;

import java.nio.ByteBuffer;

import exceptions.InvalidDataException;
import protocol.FrameException;

/**
 * One WebSocket frame: its kind and flags, the payload and whether the payload is sent masked.
 */
public abstract class Frame {
    public final int kind;
    public final int flags;
    public ByteBuffer payload = ByteBuffer.allocate(0);
    public boolean masked;

    public Frame(final int kind, final int flags) {
        this.kind = kind;
        this.flags = flags;
    }

    /**
     * Checks the frame before it is queued; a frame that fails is never sent.
     */
    public void validate() throws FrameException {
        checkUtf8();
    }

    /**
     * Only text frames carry text; the payload of the other kinds is not checked.
     */
    public void checkUtf8() throws InvalidDataException {
    }
}

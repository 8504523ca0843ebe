/*
 * Reads big-endian values back from the ByteRingBuffer a BufferDataOutput filled, advancing pos by
 * each value's width on every read or skip. Strings and byte arrays start with an int length:
 * negative gives null, and zero gives an empty string or array. isClosed reports true once pos
 * reaches the buffer's count. A single TextBuilder is reused by every readString call.
 */
package app.io;

import app.collect.ByteRingBuffer;
import app.collect.TextBuilder;

public final class BufferDataInput implements DataInput {
    public TextBuilder charBuffer = null;
    public final ByteRingBuffer buffer;
    public int pos;

    /**
     * Reads the very buffer object the writer appends to, starting at position 0.
     */
    public BufferDataInput(BufferDataOutput source) {
        this.buffer = source.buffer;
        this.pos = 0;
    }

    @Override
    public void close() {
        // Moving pos to count makes isClosed true.
        this.pos = this.buffer.count;
        this.charBuffer = null;
    }

    @Override
    public void skipFloat() {
        // A float occupies four bytes, the same as an int.
        skipInt();
    }

    @Override
    public boolean readBoolean() {
        return (buffer.get(pos++) != 0);
    }

    @Override
    public void skipShort() {
        pos += 2;
    }

    @Override
    public void skipByte() {
        pos += 1;
    }

    @Override
    public boolean isClosed() {
        return pos >= buffer.count;
    }

    @Override
    public void skipChar() {
        pos += 2;
    }

    @Override
    public void skipBlock() {
        // The length counts bytes; a negative length, written for a null array, skips only the
        // prefix.
        int length = readInt();
        if (length > 0) pos += length;
    }

    @Override
    public void skipPairs() {
        int length = readInt();
        // The length counts two-byte units, so 5 skips 10 bytes, the size of a 5-char string.
        if (length > 0) pos += (length * 2);
    }

    @Override
    public String readString() {
        int length = readInt();
        if (length == 0) return "";
        if (length > 0) {
            TextBuilder buffer;
            // The builder is created with room for at least 64 chars and later reused with its
            // length reset to 0.
            if (charBuffer == null) charBuffer = buffer = new TextBuilder(Math.max(64, length));
            else {
                buffer = charBuffer;
                buffer.length = 0;
            }
            for (int i = 0; i < length; i++) buffer.append(readChar());

            return buffer.toString();
        } else return null;
    }

    @Override
    public void skipLong() {
        pos += 8;
    }

    @Override
    public void skipDouble() {
        skipLong();
    }

    @Override
    public byte readByte() {
        return buffer.get(pos++);
    }

    @Override
    public char readChar() {
        // High byte first: bytes 0x00 0x41 give 0x0041.
        return (char) ((buffer.get(pos++) & 0xFF) << 8
                | (buffer.get(pos++) & 0xFF));
    }

    @Override
    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    @Override
    public int readInt() {
        // Masking with 0xFF stops sign extension: bytes FF FF FF FE give -2.
        return ((buffer.get(pos++) & 0xFF) << 24
                | (buffer.get(pos++) & 0xFF) << 16
                | (buffer.get(pos++) & 0xFF) << 8
                | (buffer.get(pos++) & 0xFF));
    }

    @Override
    public long readLong() {
        // The first byte is not masked because shifting it by 56 pushes its sign-extended bits out
        // of the long.
        return ((long) buffer.get(pos++) << 56
                | (long) (buffer.get(pos++) & 0xFF) << 48
                | (long) (buffer.get(pos++) & 0xFF) << 40
                | (long) (buffer.get(pos++) & 0xFF) << 32
                | (long) (buffer.get(pos++) & 0xFF) << 24
                | (buffer.get(pos++) & 0xFF) << 16
                | (buffer.get(pos++) & 0xFF) << 8
                | (buffer.get(pos++) & 0xFF));
    }

    @Override
    public short readShort() {
        return (short) ((buffer.get(pos++) & 0xFF) << 8
                | (buffer.get(pos++) & 0xFF));
    }

    @Override
    public byte[] readBytes() {
        int length = readInt();
        // Length 0 gives an empty array; -1, as written for null, gives null.
        if (length >= 0) {
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) bytes[i] = buffer.get(pos++);
            return bytes;
        } else return null;
    }

    @Override
    public void skipTag() {
        pos += 1;
    }

    @Override
    public void skipInt() {
        pos += 4;
    }
}

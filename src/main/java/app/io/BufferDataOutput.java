/*
 * Writes values big-endian into a ByteRingBuffer one byte at a time through writeByte, in the
 * layout BufferDataInput reads back. Strings and byte arrays start with an int length, -1 for
 * null; a string's chars follow as two bytes each.
 */
package app.io;

import app.collect.ByteRingBuffer;
import app.collect.TextBuilder;
import app.crash.Diagnostics;

public final class BufferDataOutput implements DataOutput {
    public TextBuilder charBuffer = null;
    public final ByteRingBuffer buffer;

    /**
     * A non-empty buffer is emptied with a warning, resetting both count and head, so writing
     * starts from an empty buffer.
     */
    public BufferDataOutput(ByteRingBuffer source) {
        this.buffer = source;

        if (this.buffer.count > 0) {
            Diagnostics.logWarnMessage("Buffer should be empty but has data (we clean it now).");
            this.buffer.count = 0;
            this.buffer.head = 0;
        }
    }

    @Override
    public void close() {
        this.charBuffer = null;
    }

    @Override
    public void writeShort(short i) {
        writeByte((byte) (i >>> 8));
        writeByte((byte) i);
    }

    @Override
    public void flush() {
        // Nothing to flush; bytes go straight into the buffer.
    }

    @Override
    public void writeByte(byte i) {
        buffer.put(i);
    }

    @Override
    public void writeChar(char i) {
        writeByte((byte) (i >>> 8));
        writeByte((byte) i);
    }

    @Override
    public void writeString(String i) {
        if (i != null) {
            final int length = i.length();
            writeInt(length);
            // Strings of 48 or more chars are copied through the reused TextBuilder, and shorter
            // ones are read by charAt. Both paths emit the same bytes: "Hi" becomes 00 00 00 02 00
            // 48 00 69.
            if (length >= 48) {
                TextBuilder buffer;
                if (charBuffer == null) {
                    charBuffer = buffer = new TextBuilder(Math.max(64, length));
                } else {
                    buffer = charBuffer;
                    buffer.length = 0;
                }
                buffer.load(i);
                for (int j = 0; j < length; j++) writeChar(buffer.chars[j]);
            } else {
                for (int j = 0; j < length; j++) writeChar(i.charAt(j));
            }
        } else writeInt(-1);
    }

    @Override
    public void writeBoolean(boolean i) {
        writeByte((byte) (i ? 1 : 0));
    }

    @Override
    public void writeBytes(byte[] i) {
        if (i != null) {
            int j = 0, length = i.length;

            writeInt(length);
            while (j < length) writeByte(i[j++]);
        } else writeInt(-1);
    }

    @Override
    public void writeFloat(float i) {
        // The raw bit pattern is written as an int, which readFloat turns back with
        // intBitsToFloat.
        writeInt(Float.floatToRawIntBits(i));
    }

    @Override
    public void writeInt(int i) {
        // Most significant byte first: 258 becomes 00 00 01 02.
        writeByte((byte) (i >>> 24));
        writeByte((byte) (i >>> 16));
        writeByte((byte) (i >>> 8));
        writeByte((byte) i);
    }

    @Override
    public void writeLong(long i) {
        writeByte((byte) (i >>> 56));
        writeByte((byte) (i >>> 48));
        writeByte((byte) (i >>> 40));
        writeByte((byte) (i >>> 32));
        writeByte((byte) (i >>> 24));
        writeByte((byte) (i >>> 16));
        writeByte((byte) (i >>> 8));
        writeByte((byte) i);
    }
}

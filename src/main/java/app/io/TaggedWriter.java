package app.io;

/**
 * Puts one type byte before each value written to the delegate, so that FlowControlReader can skip
 * values it does not read.
 */
public class TaggedWriter implements DataOutput {
    public final DataOutput delegate;

    static {
        // Reading the constant makes sure its holder class is initialized first.
        int init = IoConstants.value;
    }

    public TaggedWriter(DataOutput source) {
        this.delegate = source;
    }

    /**
     * Opens a frame. Ids from -128 to 127 take two bytes (5 is written as 80, 5); larger ids such
     * as 300 take marker 16 plus four bytes.
     */
    public void writeTaggedInt(int i) {
        DataOutput sink = this.delegate;
        // Check shortcut for small values.
        if (i >= -128 && i <= 127) {
            // frame start, id stored as a byte
            sink.writeByte((byte) 80);
            sink.writeByte((byte) i);
        } else {
            // frame start, id stored as an int
            sink.writeByte((byte) 16);
            sink.writeInt(i);
        }
    }

    /**
     * Writes a presence flag before the value, matching readOptionalBoolean.
     */
    public void writeOptionalBoolean(Boolean v) {
        if (v != null) {
            writeBoolean(true);
            writeBoolean(v);
        } else writeBoolean(false);
    }

    public void writeOptionalLong(Long v) {
        if (v != null) {
            writeBoolean(true);
            writeLong(v);
        } else writeBoolean(false);
    }

    @Override
    public void close() {
        this.delegate.close();
    }

    @Override
    public void writeShort(short i) {
        DataOutput sink = this.delegate;
        // TYPE_SHORT
        sink.writeByte((byte) 4);
        sink.writeShort(i);
    }

    @Override
    public void flush() {
        this.delegate.flush();
    }

    @Override
    public void writeByte(byte i) {
        DataOutput sink = this.delegate;
        // TYPE_BYTE
        sink.writeByte((byte) 2);
        sink.writeByte(i);
    }

    @Override
    public void writeChar(char i) {
        DataOutput sink = this.delegate;
        // TYPE_CHAR
        sink.writeByte((byte) 3);
        sink.writeChar(i);
    }

    @Override
    public void writeString(String i) {
        DataOutput sink = this.delegate;
        // TYPE_STRING
        sink.writeByte((byte) 9);
        sink.writeString(i);
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    @Override
    public void writeBoolean(boolean i) {
        DataOutput sink = this.delegate;
        // TYPE_BOOLEAN
        sink.writeByte((byte) 1);
        sink.writeBoolean(i);
    }

    @Override
    public void writeBytes(byte[] i) {
        DataOutput sink = this.delegate;
        // TYPE_BLOCK
        sink.writeByte((byte) 10);
        sink.writeBytes(i);
    }

    @Override
    public void writeFloat(float i) {
        DataOutput sink = this.delegate;
        // TYPE_FLOAT
        sink.writeByte((byte) 7);
        sink.writeFloat(i);
    }

    @Override
    public void writeInt(int i) {
        DataOutput sink = this.delegate;
        // TYPE_INT
        sink.writeByte((byte) 5);
        sink.writeInt(i);
    }

    @Override
    public void writeLong(long i) {
        DataOutput sink = this.delegate;
        // TYPE_LONG
        sink.writeByte((byte) 6);
        sink.writeLong(i);
    }

    /**
     * Same byte-or-int choice as writeTaggedInt, but writes limit markers 64 and 48.
     */
    public void writeAltTaggedInt(int i) {
        DataOutput sink = this.delegate;
        // Check shortcut for small values.
        if (i >= -128 && i <= 127) {
            // limit stored as a byte
            sink.writeByte((byte) 64);
            sink.writeByte((byte) i);
        } else {
            // limit stored as an int
            sink.writeByte((byte) 48);
            sink.writeInt(i);
        }
    }

    /**
     * Closes the frame opened by writeTaggedInt.
     */
    public void writeFrameEnd() {
        this.delegate.writeByte((byte) 32);
    }

    // The same writes under the names that the codecs call them by.
    public void writeFlag(boolean v) { writeBoolean(v); }
    public void writeBool(boolean v) { writeBoolean(v); }
    public void putBoolean(boolean v) { writeBoolean(v); }
    public void putByte(byte v) { writeByte(v); }
    public void writeTag(byte v) { writeByte(v); }
    public void putShort(short v) { writeShort(v); }
    public void writeShortValue(short v) { writeShort(v); }
    public void putChar(char v) { writeChar(v); }
    public void putString(String v) { writeString(v); }
    public void writeText(String v) { writeString(v); }

    /** Opens a frame, as writeTaggedInt. */
    public void beginFrame(int id) { writeTaggedInt(id); }
    public void beginBlock(int id) { writeTaggedInt(id); }
    public void enterFrame(int id) { writeTaggedInt(id); }

    /** Closes a frame, as writeFrameEnd. */
    public void endFrame() { writeFrameEnd(); }
    public void endBlock() { writeFrameEnd(); }
    public void endTag() { writeFrameEnd(); }
    public void finishFrame() { writeFrameEnd(); }
    public void finishWriteFrame() { writeFrameEnd(); }

    /** Marks the values that follow as written since the given format version (a limit marker). */
    public void sinceVersion(int version) { writeAltTaggedInt(version); }
    public void markVersion(int version) { writeAltTaggedInt(version); }
    public void setVersion(int version) { writeAltTaggedInt(version); }
}

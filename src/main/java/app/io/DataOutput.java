/*
 * Writer contract for primitives, strings and byte arrays, matched by DataInput's reads.
 */
package app.io;

import app.events.ByteSink;

public interface DataOutput extends ByteSink {
    void writeShort(short i);

    void flush();

    void writeByte(byte i);

    void writeChar(char i);

    void writeString(String i);

    void writeBoolean(boolean i);

    void writeBytes(byte[] i);

    void writeFloat(float i);

    void writeInt(int i);

    void writeLong(long i);
}

/*
 * Reader contract: each primitive, string or byte array can be read or skipped without decoding.
 * BufferDataInput and FlowControlReader implement it.
 */
package app.io;

import app.events.ByteSink;

public interface DataInput extends ByteSink {
    void skipFloat();

    boolean readBoolean();

    void skipShort();

    void skipByte();

    boolean isClosed();

    void skipChar();

    void skipBlock();

    void skipPairs();

    String readString();

    void skipLong();

    void skipDouble();

    byte readByte();

    char readChar();

    float readFloat();

    int readInt();

    long readLong();

    short readShort();

    byte[] readBytes();

    void skipTag();

    void skipInt();
}

package io;

import app.io.DataOutput;
import app.io.PacketWriter;

/**
 * A service request's writer, as the clients that open it with newWriter or beginStreamRequest
 * name it: a tag or code byte first, then the request's values, then send.
 */
public abstract class DataWriter<H> extends PacketWriter<H> {

    public DataWriter(DataOutput out) {
        super(out);
    }

    /**
     * Writes the request's tag, the code of the call on the server.
     */
    public void writeTag(byte tag) {
        writeByte(tag);
    }

    /**
     * Same as writeTag(byte), for a tag that the caller gives as an int.
     */
    public void writeTag(int tag) {
        writeByte((byte) tag);
    }

    /**
     * Same as writeTag.
     */
    public void writeCode(byte code) {
        writeByte(code);
    }

    /**
     * Closes the frame that was opened last.
     */
    public void endFrame() {
        writeFrameEnd();
    }
}

package app.io;

import stream.BinaryWriter;

/**
 * The writer that a service connection hands out for one request (see
 * connection.AbstractConnection.beginRequest): the session key and stream flag come first, then
 * the request's tag and arguments, then send with the handler of the response. The pooled
 * transport that the connection acquires it from supplies send.
 */
public abstract class RequestWriter<H> extends BinaryWriter<H> {

    public RequestWriter(DataOutput out) {
        super(out);
    }

    /**
     * Same as writeTag.
     */
    public void writeHeader(byte header) {
        writeByte(header);
    }

    /**
     * Same as writeTag.
     */
    public void writeCommand(byte command) {
        writeByte(command);
    }

    /**
     * Writes the kind of a stream request.
     */
    public void setKind(byte kind) {
        writeByte(kind);
    }

    /**
     * Same as writeBoolean.
     */
    public void writeBool(boolean b) {
        writeBoolean(b);
    }

    /**
     * Writes whether an optional value follows.
     */
    public void writePresent(boolean present) {
        writeBoolean(present);
    }

    /**
     * An optional flag: a presence flag, then the value when there is one.
     */
    public void writeOptional(Boolean value) {
        writeOptionalBoolean(value);
    }

    /**
     * Opens a nested list; closed by endList.
     */
    public void beginList(int version) {
        writeTaggedInt(version);
    }

    /**
     * Closes the list opened by beginList.
     */
    public void endList() {
        writeFrameEnd();
    }

    /**
     * Another name of send.
     */
    public void awaitReply(H handler) {
        send(handler);
    }
}

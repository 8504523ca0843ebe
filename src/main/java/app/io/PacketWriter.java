package app.io;

import io.Request;

/**
 * Writer of one request packet to a server, as the service clients hand it out: an opcode, the
 * tagged values of TaggedWriter with presence flags before optional values, and nested blocks
 * (structs, arrays, messages) framed by their format version and a frame end. The transport that
 * carries the packet supplies send.
 */
public abstract class PacketWriter<H> extends Request<H> {

    public PacketWriter(DataOutput out) {
        super(out);
    }

    /**
     * Writes the request's opcode.
     */
    public void writeOpcode(byte opcode) {
        writeByte(opcode);
    }

    /**
     * Same as writeByte: a type code inside the request.
     */
    public void writeType(byte type) {
        writeByte(type);
    }

    /**
     * Same as writeByte.
     */
    public void putByte(byte b) {
        writeByte(b);
    }

    /**
     * Writes whether an optional value follows.
     */
    public void writePresence(boolean present) {
        writeBoolean(present);
    }

    /**
     * Same as writeBoolean.
     */
    public void writeFlag(boolean flag) {
        writeBoolean(flag);
    }

    /**
     * Opens a nested block whose frame id is its format version; closed by endBlock.
     */
    public void writeVersion(int version) {
        writeTaggedInt(version);
    }

    /**
     * Opens a nested message whose frame id is its format version; closed by endMessage.
     */
    public void writeVarInt(int version) {
        writeTaggedInt(version);
    }

    /**
     * Opens a nested struct; closed by endStruct.
     */
    public void beginStruct(int version) {
        writeTaggedInt(version);
    }

    /**
     * Opens a nested array; closed by endArray.
     */
    public void beginArray(int version) {
        writeTaggedInt(version);
    }

    /**
     * Closes the block opened by writeVersion or beginBlock.
     */
    public void endBlock() {
        writeFrameEnd();
    }

    /**
     * Closes the message opened by writeVarInt.
     */
    public void endMessage() {
        writeFrameEnd();
    }

    /**
     * Closes the struct opened by beginStruct.
     */
    public void endStruct() {
        writeFrameEnd();
    }

    /**
     * Closes the array opened by beginArray.
     */
    public void endArray() {
        writeFrameEnd();
    }

    /**
     * Closes the frame that was opened last.
     */
    public void finish() {
        writeFrameEnd();
    }

    /**
     * Ends the request's values with a last flag (the pack searches write false).
     */
    public void finish(boolean flag) {
        writeBoolean(flag);
    }

    /**
     * Another name of send: the handler receives the response or the failure.
     */
    public void writeObject(H handler) {
        send(handler);
    }
}

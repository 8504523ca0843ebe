package app.stream;

import app.io.DataOutput;
import streams.MessageWriter;

/**
 * A request on a connection's stream, as beginStreamRequest hands it out: the request's command
 * and values (optional ones as a flag, then a record), then submit (or send) with the handler of
 * the response.
 */
public abstract class StreamRequest<H> extends MessageWriter<H> {

    public StreamRequest(DataOutput out) {
        super(out);
    }

    /**
     * Same as writeByte: the request's command.
     */
    public void putCommand(byte command) {
        writeByte(command);
    }

    /**
     * Same as writeBoolean.
     */
    public void putFlag(boolean flag) {
        writeBoolean(flag);
    }

    /**
     * Same as writeString.
     */
    public void putString(String s) {
        writeString(s);
    }

    /**
     * Opens a nested record whose frame id is its format version; closed by endRecord.
     */
    public void beginRecord(int version) {
        writeTaggedInt(version);
    }

    /**
     * Closes the record opened by beginRecord.
     */
    public void endRecord() {
        writeFrameEnd();
    }

    /**
     * Same as send.
     */
    public void submit(H handler) {
        send(handler);
    }
}

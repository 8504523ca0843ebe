package app.io;

/**
 * Writer of one request to a server: the tagged values of TaggedWriter, nested objects framed by
 * beginObject and endObject, and at the end the hand-over of the written request together with
 * the handler of type H that gets the response. The transport that carries the request supplies
 * send.
 */
public abstract class Encoder<H> extends TaggedWriter {

    public Encoder(DataOutput out) {
        super(out);
    }

    /**
     * Opens a nested object: a frame whose id is the object's format version.
     */
    public void beginObject(int version) {
        writeTaggedInt(version);
    }

    /**
     * Closes the object opened by beginObject.
     */
    public void endObject() {
        writeFrameEnd();
    }

    /**
     * Sends what was written; the handler receives the response or the failure.
     */
    public abstract void send(H handler);

    /**
     * Another name of send.
     */
    public void flushTo(H handler) {
        send(handler);
    }
}

package app.message;

/**
 * One answer of a batch of requests relayed to the server: the bytes that the server sent back
 * for the request at the same index.
 */
public final class Message {
    /** The bytes of the answer. */
    public final byte[] data;

    public Message(byte[] data) {
        this.data = data;
    }
}

package streams;

import app.io.DataOutput;
import io.DataWriter;

/**
 * A service request's writer, as the services and channels that hand it out with newRequest,
 * newMessage, newWriter or openWriter name it: the request's code, then its values, then send
 * with the handler of the response.
 */
public abstract class MessageWriter<H> extends DataWriter<H> {

    public MessageWriter(DataOutput out) {
        super(out);
    }

    /**
     * Same as send.
     */
    public void writeEnd(H handler) {
        send(handler);
    }
}

package connection;

import net.dortavo.StreamSource;
import security.keys.Participant;
import security.keys.SecretKey;

/**
 * The connection that the network services send their requests through: a pooled stream to the
 * server, a secret key for the session and the participant that answers the status queries.
 * Subclasses add only the Participant type or a value that their service needs.
 */
public abstract class Connection extends BaseConnection {
    public Connection(StreamSource source, SecretKey key, Participant participant) {
        super(source, key, participant);
    }

    /**
     * Sets the time in milliseconds that the requests of the calling thread wait for their reply.
     */
    public final void setTimeout(long timeout) {
        putThreadId(timeout);
    }

    /** The request that writeCommand began on this connection, until send sends it. */
    private app.io.RequestWriter request;

    /**
     * Begins the connection's request with its command byte; a connection that carries one request
     * of its own (a payment backend's) is written this way, and send sends it.
     */
    public final void writeCommand(byte command) throws app.error.IoError {
        this.request = beginRequest();
        this.request.writeCommand(command);
    }

    /** Sends the request that writeCommand began; the reply, or the failure, reaches the listener. */
    @SuppressWarnings("unchecked")
    public final void send(rpc.ResponseListener listener) {
        app.io.RequestWriter current = this.request;
        this.request = null;
        current.send(listener);
    }
}

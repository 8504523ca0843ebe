package connection;

import app.error.IoError;
import net.dortavo.StreamSource;
import app.io.RequestWriter;
import security.keys.Participant;
import security.keys.SecretKey;
import sockets.SocketTransport;

/**
 * The client end of a service connection, as the network services hold it: requests go out
 * through the pooled stream, status queries to the participant.
 */
public abstract class ConnectionClient extends AbstractConnection implements SocketTransport {
    public ConnectionClient(StreamSource source, SecretKey key, Participant participant) {
        super(source, key, participant);
    }

    /** Same as {@link #beginStreamRequest()}: a command to the service of this connection. */
    public final RequestWriter newRequest() throws IoError {
        return beginStreamRequest();
    }

    /** Same as {@link #beginStreamRequest()}. */
    public final RequestWriter newMessage() throws IoError {
        return beginStreamRequest();
    }

    /** Same as {@link #beginStreamRequest()}. */
    public final RequestWriter createMessage() throws IoError {
        return beginStreamRequest();
    }

    /** Same as {@link #beginStreamRequest()}. */
    public final RequestWriter openSession() throws IoError {
        return beginStreamRequest();
    }

    /** Same as {@link #beginRequest()}: a plain request, flagged as no stream request. */
    public final RequestWriter openSessionReadOnly() throws IoError {
        return beginRequest();
    }
}

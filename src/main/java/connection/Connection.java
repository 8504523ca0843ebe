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
}

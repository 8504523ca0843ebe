package connection;

import net.dortavo.StreamSource;
import security.keys.Participant;
import security.keys.SecretKey;

/**
 * Base of the connections that a room or a player session sends its stream requests through.
 */
public abstract class BaseConnection extends ConnectionClient {
    public BaseConnection(StreamSource source, SecretKey key, Participant participant) {
        super(source, key, participant);
    }
}

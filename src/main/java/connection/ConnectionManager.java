package connection;

import net.dortavo.StreamSource;
import security.keys.Participant;
import security.keys.SecretKey;

/**
 * The Connection of the bond service, which manages the links between users; all setup is
 * Connection's.
 */
public abstract class ConnectionManager extends Connection {
    public ConnectionManager(StreamSource source, SecretKey key, Participant participant) {
        super(source, key, participant);
    }
}

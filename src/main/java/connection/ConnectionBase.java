package connection;

import net.dortavo.StreamSource;
import security.keys.Participant;
import security.keys.SecretKey;

/**
 * A Connection for the services that hand it their own participant; all setup is Connection's.
 */
public abstract class ConnectionBase extends Connection {
    public ConnectionBase(StreamSource source, SecretKey key, Participant participant) {
        super(source, key, participant);
    }
}

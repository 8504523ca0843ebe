package connection;

import net.dortavo.StreamSource;
import security.keys.Participant;
import security.keys.SecretKey;

/**
 * A Connection that carries the remote calls of a room or a match; all setup is Connection's.
 */
public abstract class RpcChannel extends Connection {
    public RpcChannel(StreamSource source, SecretKey key, Participant participant) {
        super(source, key, participant);
    }
}

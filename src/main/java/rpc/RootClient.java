package rpc;

import connection.Connection;
import net.dortavo.StreamSource;
import security.keys.Participant;
import security.keys.SecretKey;

/**
 * The connection of the root service, which the root tools screen asks for the list of servers;
 * it adds no state or behaviour of its own, and all three arguments go straight to Connection.
 */
public final class RootClient extends Connection implements Participant {
    public RootClient(StreamSource source, SecretKey key, Participant participant) {
        super(source, key, participant);
    }
}

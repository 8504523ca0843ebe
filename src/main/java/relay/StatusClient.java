package relay;

import connection.Connection;
import net.dortavo.StreamSource;
import security.keys.Participant;
import security.keys.SecretKey;

/**
 * The connection of the status service, which the root screens ask for the servers' status; it
 * adds no state or behaviour of its own, and all three arguments go straight to Connection.
 */
public final class StatusClient extends Connection implements Participant {
    public StatusClient(StreamSource source, SecretKey key, Participant participant) {
        super(source, key, participant);
    }
}

package session;

import connection.Connection;
import net.dortavo.StreamSource;
import security.keys.Participant;
import security.keys.SecretKey;

/**
 * The connection of the inventory service, which the inventory's purchases, bargains and balance
 * requests are sent through; it adds no state or behaviour of its own, and all three arguments
 * go straight to Connection.
 */
public final class SessionConnection extends Connection implements Participant {
    public SessionConnection(StreamSource source, SecretKey key, Participant participant) {
        super(source, key, participant);
    }
}

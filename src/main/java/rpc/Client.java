package rpc;

import connection.Connection;
import net.dortavo.StreamSource;
import security.keys.Participant;
import security.keys.SecretKey;

/**
 * The client of one of the server's services (accounts, avatars, games, ...): the connection that
 * the service's requests are started on with newRequest and sent with their reply reader. Each
 * service's client extends it.
 */
public abstract class Client extends Connection {
    public Client(StreamSource source, SecretKey key, Participant participant) {
        super(source, key, participant);
    }
}

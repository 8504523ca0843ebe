package connection;

import net.dortavo.StreamSource;
import security.keys.Participant;
import security.keys.SecretKey;

/**
 * The connection of a player session to the game server, which account requests such as a
 * registration go through.
 */
public abstract class ServerConnection extends Connection {
    public ServerConnection(StreamSource source, SecretKey key, Participant participant) {
        super(source, key, participant);
    }
}

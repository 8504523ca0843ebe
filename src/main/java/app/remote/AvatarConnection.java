package app.remote;

import connection.Connection;
import net.dortavo.StreamSource;
import security.keys.Participant;
import security.keys.SecretKey;

/**
 * The connection of the avatar service, which new avatars are created through; it adds no state
 * or behaviour of its own, and all three arguments go straight to Connection.
 */
public final class AvatarConnection extends Connection implements Participant {
    public AvatarConnection(StreamSource source, SecretKey key, Participant participant) {
        super(source, key, participant);
    }
}

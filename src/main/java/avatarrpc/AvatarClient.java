package avatarrpc;

import net.dortavo.StreamSource;
import rpc.Client;
import security.keys.Participant;
import security.keys.SecretKey;

/**
 * The client through which the avatar service sends its requests, such as creating and updating
 * an avatar feature.
 */
public abstract class AvatarClient extends Client {
    public AvatarClient(StreamSource source, SecretKey key, Participant participant) {
        super(source, key, participant);
    }
}

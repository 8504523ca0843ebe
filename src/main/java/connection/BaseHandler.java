package connection;

import net.dortavo.StreamSource;
import security.keys.Participant;
import security.keys.SecretKey;

/**
 * Connection to one server endpoint whose status queries go to the given participant.
 */
public abstract class BaseHandler extends Connection {

    public BaseHandler(StreamSource source, SecretKey key, Participant participant) {
        super(source, key, participant);
    }
}

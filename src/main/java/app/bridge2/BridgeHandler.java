package app.bridge2;

import connection.AbstractConnection;

import net.dortavo.StreamSource;

import security.keys.Participant;
import security.keys.SecretKey;

/**
 * Adds nothing to AbstractConnection; it exists only as a concrete type that also declares
 * Participant.
 */
public final class BridgeHandler extends AbstractConnection implements Participant {

    public BridgeHandler(StreamSource source, SecretKey key, Participant owner) {
        super(source, key, owner);
    }
}

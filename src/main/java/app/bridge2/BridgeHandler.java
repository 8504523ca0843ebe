package app.bridge2;

import connection.ConnectionManager;

import net.dortavo.StreamSource;

import security.keys.Participant;
import security.keys.SecretKey;

/**
 * Adds nothing to ConnectionManager; it exists only as a concrete type that also declares
 * Participant.
 */
public final class BridgeHandler extends ConnectionManager implements Participant {

    public BridgeHandler(StreamSource source, SecretKey key, Participant owner) {
        super(source, key, owner);
    }
}

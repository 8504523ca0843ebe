/*
 * Connection that also acts as a Participant, passing its stream source, secret key and peer
 * participant unchanged to the superclass.
 */
package app.session;

import connection.Connection;
import net.dortavo.StreamSource;
import security.keys.Participant;
import security.keys.SecretKey;

public final class SaveSession extends Connection implements Participant {
    public SaveSession(StreamSource param1, SecretKey param2, Participant param3) {
        super(param1, param2, param3);
    }
}

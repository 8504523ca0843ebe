/*
 * Connection that also acts as a key-exchange Participant; its source, secret key and participant
 * go unchanged to the Connection constructor.
 */
package app.keyexchange;

import connection.Connection;
import net.dortavo.StreamSource;
import security.keys.Participant;
import security.keys.SecretKey;

public final class SecureRequest extends Connection implements Participant {
   public SecureRequest(StreamSource source, SecretKey key, Participant participant) {
      super(source, key, participant);
   }
}

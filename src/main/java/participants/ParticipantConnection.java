/*
 * Connection that also acts as a Participant, handing its stream source, secret key and own
 * participant to ConnectionBase.
 */
package participants;

import connection.ConnectionBase;
import net.dortavo.StreamSource;
import security.keys.Participant;
import security.keys.SecretKey;

public final class ParticipantConnection extends ConnectionBase implements Participant {
	
	public ParticipantConnection(StreamSource src, SecretKey key, Participant self) {
		super(src, key, self);
	}

}

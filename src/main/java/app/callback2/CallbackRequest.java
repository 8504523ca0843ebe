/*
 * Connection subtype that also acts as a Participant, passing its stream, secret key and ready
 * handler unchanged to the Connection constructor.
 */
package app.callback2;

import connection.Connection;
import net.dortavo.StreamSource;
import security.keys.Participant;
import security.keys.SecretKey;

public final class CallbackRequest extends Connection implements Participant
{
	public CallbackRequest(StreamSource stream, SecretKey key, Participant readyHandler)
	{
		super(stream, key, readyHandler);
	}
}

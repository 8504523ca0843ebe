package app.transport;

import connection.Connection;
import net.dortavo.StreamSource;
import security.keys.Participant;
import security.keys.SecretKey;

/**
 * The connection of the chat client to the server over its socket, which the lobby and chat
 * messages are sent on; all three arguments go straight to Connection.
 */
public final class SocketConnection extends Connection implements Participant {
	public SocketConnection(StreamSource source, SecretKey key, Participant participant) {
		super(source, key, participant);
	}
}

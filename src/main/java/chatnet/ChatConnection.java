package chatnet;

import app.asset.Serializer;
import connection.Connection;
import net.dortavo.StreamSource;
import security.keys.Participant;
import security.keys.SecretKey;

/**
 * The connection of the chat service: chat messages, actions and commands go out through it as
 * stream requests that name their room by its identity, written with valueSerializer.
 */
public class ChatConnection extends Connection {
	/** Writes the identities of the rooms that requests go to. */
	public final Serializer valueSerializer;

	public ChatConnection(StreamSource source, SecretKey key, Participant participant, Serializer valueSerializer) {
		super(source, key, participant);
		this.valueSerializer = valueSerializer;
	}
}

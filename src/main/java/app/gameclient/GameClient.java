package app.gameclient;

import net.dortavo.StreamSource;
import rpc.Client;
import security.keys.Participant;
import security.keys.SecretKey;

/**
 * The client of the game service: a session's requests about games and products are started on
 * it and sent with their reply reader.
 */
public abstract class GameClient extends Client {
	public GameClient(StreamSource source, SecretKey key, Participant participant) {
		super(source, key, participant);
	}
}

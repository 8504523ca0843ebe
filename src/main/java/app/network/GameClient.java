package app.network;

import net.Transport;

/**
 * The client through which saved games are managed on the server: the transport that its
 * requests (deleting a remote save, ...) are written on.
 */
public final class GameClient {
	public final Transport connection;

	public GameClient(Transport connection) {
		this.connection = connection;
	}
}

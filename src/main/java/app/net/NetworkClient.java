package app.net;

import app.async.Signal;
import app.server.MultiplayerConnection;

/**
 * The network client that a service (the pack loader) talks through: it holds the connection to
 * the game server. Closing the connection's socket directly drops the link as a lost connection
 * would, and the client then tells the waiting signal that it is done.
 */
public class NetworkClient {

	private final MultiplayerConnection connection;

	public NetworkClient(MultiplayerConnection connection) {
		this.connection = connection;
	}

	/** The connection to the game server. */
	public MultiplayerConnection getConnection() {
		return this.connection;
	}

	/** Tells the signal that the client's work is done. */
	public void emit(Signal signal) {
		signal.done();
	}
}

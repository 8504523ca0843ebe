package app.rpc;

import app.results.Results;
import app.client.ClientConnection;

/**
 * The setting up of a client that connected to the server: the connection whose writer chain is
 * being built, and the outcome once it ends (the first one given counts).
 */
public final class ConnectFuture {

	public final ClientConnection connection;
	private Results result;

	public ConnectFuture(ClientConnection connection) {
		this.connection = connection;
	}

	/**
	 * Ends the setting up with the given outcome; later outcomes are ignored.
	 */
	public synchronized void complete(Results result) {
		if (this.result == null) {
			this.result = result;
		}
	}
}

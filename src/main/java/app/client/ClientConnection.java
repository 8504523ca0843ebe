package app.client;

import app.io.TaggedWriter;

/**
 * A client that connected to the server: the service that answers it, and the message writer
 * that its replies go out on once the writer chain is built.
 */
public final class ClientConnection {
	public final ClientService service;

	/**
	 * Set when the outgoing writer chain is built; null until then or when building it failed.
	 */
	public TaggedWriter writer;

	public ClientConnection(ClientService service) {
		this.service = service;
	}
}

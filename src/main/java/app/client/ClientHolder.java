package app.client;

/**
 * The client with the connection that its chat and lobby messages are sent on; the context's
 * clock provider and the chat component hold it. The chain of client types
 * ({@link ClientInternal}, {@link ClientWrapper}, {@link ClientBase}, {@link ClientServices},
 * {@link Client}) builds on it.
 */
public abstract class ClientHolder extends Inventory {

	/**
	 * The socket connection to the server; readers cast it to the connection type that they send
	 * on.
	 */
	public Object connection;
}

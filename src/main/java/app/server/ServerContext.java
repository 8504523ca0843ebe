package app.server;

/**
 * What a connection to the game's server hands its users: the remote services reached through it
 * and the client service that an incoming connection is served by.
 */
public final class ServerContext {

	/** The remote services of this server (awards, ...). */
	public final ServiceSet services = new ServiceSet();

	/** The client service that serves a connection once it is up. */
	public Object service;
}

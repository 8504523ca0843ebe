package app.client;

import app.session.Session;

/**
 * The parts of the client that the context hands to its screens: the player's session (login,
 * user cache, clan and membership).
 */
public final class ClientComponents {
	public final Session session;

	public ClientComponents(Session session) {
		this.session = session;
	}
}

package fetch;

import app.callback.RemoteClient;

/**
 * The service that fetches users' profiles from the game's server: its requests go to the profile
 * store that queue is the client of.
 */
public final class FetchService {
	/** The client of the profile store. */
	public final RemoteClient queue;

	public FetchService(RemoteClient queue) {
		this.queue = queue;
	}
}

package app.account;

import lookup.KeyedRequest;

/**
 * A request to join a team; the key of its entry is the (user, team) pair.
 */
public final class TeamRequest {
	public final KeyedRequest entry;

	public TeamRequest(KeyedRequest entry) {
		this.entry = entry;
	}
}

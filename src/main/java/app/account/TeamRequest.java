package app.account;

import lookup.KeyedRequest;

/**
 * A request to join a team; the key of its entry is the (user, team) pair.
 */
public final class TeamRequest implements app.ids.SlotFactory {
	public final KeyedRequest entry;

	public TeamRequest(KeyedRequest entry) {
		this.entry = entry;
	}

	/** A team holds one request per user: the user of the (user, team) key is the id. */
	@Override
	public final app.ids.Value id() {
		return (app.ids.Value) ((app.ids.Pair) entry.key).first;
	}
}

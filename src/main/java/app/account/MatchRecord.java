package app.account;

import app.ids.SlotFactory;
import app.ids.Value;
import app.time.DateTime;

/**
 * One match in a user's history: the user it was played with and when it was played.
 */
public final class MatchRecord implements SlotFactory {

	public UserId user;
	public DateTime time;

	/** A record is keyed by the user it was played with. */
	@Override
	public final Value id() {
		return user;
	}
}

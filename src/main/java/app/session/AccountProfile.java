package app.session;

import app.time.Timestamp;

/**
 * The profile of the account that is logged in, as far as the client keeps it: when its username
 * was last changed (time 0 while it never was).
 */
public final class AccountProfile {

	/** When the username was last changed. */
	public Timestamp lastRename = new Timestamp(0L);
}

package app.account;

import app.time.DateTime;

/**
 * One match in a user's history: the user it was played with and when it was played.
 */
public final class MatchRecord {

	public UserId user;
	public DateTime time;
}

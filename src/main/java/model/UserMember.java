package model;

import app.account.UserId;
import app.time.DateTime;

/**
 * A member of a user's group as a member list shows it: rows are ordered by it and the current
 * user's own row comes first.
 */
public final class UserMember {
	/** The member's user id; null for a member that is not known yet. */
	public UserId id;
	/** When the member joined the group; null when not known, which orders the row last. */
	public DateTime joined;

	public UserMember(UserId id) {
		this.id = id;
	}
}

package app.callback;

import app.account.UserId;
import app.account.UserType;
import app.ids.SmallInt;

/**
 * Base of the records that a session keeps per user, such as saved searches and sort settings:
 * the user they belong to comes first, and each codec writes this part in a frame of its own.
 */
public abstract class SessionRecord {

	/**
	 * The user the record belongs to; null when it belongs to none.
	 */
	public UserId userId;

	public UserType userType;

	public SmallInt level;

	public String title;
}

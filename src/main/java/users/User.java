package users;

import app.account.UserId;

/**
 * A user's profile as the ranking lists show it: the user's id, the name that a row shows and the
 * location that is shown after an "@".
 */
public final class User {
	/** The user's id; rows are matched to rank entries by it. */
	public final UserId id;
	public String displayName;
	public String location;

	public User(UserId id, String displayName, String location) {
		this.id = id;
		this.displayName = displayName;
		this.location = location;
	}

	public UserId getId() {
		return id;
	}

	public String displayName() {
		return displayName;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof User && (id == null ? ((User) other).id == null : id.equals(((User) other).id));
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString() {
		return displayName;
	}
}

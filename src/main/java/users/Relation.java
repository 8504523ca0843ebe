package users;

import app.account.UserId;

/**
 * A relation that one user holds to another, such as a mark that a user set on someone: it goes
 * from the user who set it to the user it is about.
 */
public final class Relation {
	public final UserId from;
	public final UserId to;

	public Relation(UserId from, UserId to) {
		this.from = from;
		this.to = to;
	}

	/** The user who holds the relation. */
	public UserId getFrom() {
		return from;
	}

	/** The user the relation is about. */
	public UserId getTo() {
		return to;
	}
}

package model;

import app.account.UserId;

/**
 * The request selected in a list of pending requests: accepting or rejecting it answers the user
 * who sent it.
 */
public final class SelectedItem {
	/** The user who sent the request. */
	public final UserId user;

	public SelectedItem(UserId user) {
		this.user = user;
	}

	/** The user who sent the request. */
	public UserId getUser() {
		return user;
	}
}

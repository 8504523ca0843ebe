package app.profile2;

import app.collect.ObjectList;

/**
 * The users page of a selector: members are the users it lists, and list is the view that shows
 * them, refreshed when a user is added.
 */
public final class UserPanel {
	public final Refreshable list;
	public final ObjectList members = new ObjectList(16, true);

	public UserPanel(Refreshable list) {
		this.list = list;
	}
}

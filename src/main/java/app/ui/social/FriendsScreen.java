package app.ui.social;

import app.account.UserId;
import icons.ColumnView;
import icons.IconLinkResolver;

/**
 * The friends page of the lobby's side bar: the rows of the user that is selected in the lobby.
 * When another user is selected, the rows of the one before go, and the page waits for the rows of
 * the new one.
 */
public class FriendsScreen extends ColumnView {
	/** Null when no user is selected. */
	public UserId selectedUser;

	public FriendsScreen(IconLinkResolver resolver) {
		super(resolver, 8);
	}

	public final void setSelectedUser(UserId user) {
		if (user == null ? this.selectedUser == null : user.equals(this.selectedUser)) {
			return;
		}
		this.selectedUser = user;
		this.content.removeAllChildren();
	}
}

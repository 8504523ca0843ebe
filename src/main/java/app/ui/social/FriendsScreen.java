package app.ui.social;

import app.account.UserId;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * The friends page of the lobby's side bar: the rows of the user that is selected in the lobby.
 * When another user is selected, the rows of the one before go, and the page waits for the rows of
 * the new one.
 */
public final class FriendsScreen extends ViewBase {
	public final LinearLayout content = GameBase.verticalBox(8);
	/** Null when no user is selected. */
	public UserId selectedUser;

	public FriendsScreen(IconLinkResolver resolver) {
		super(resolver);
	}

	public final void setSelectedUser(UserId user) {
		if (user == null ? this.selectedUser == null : user.equals(this.selectedUser)) {
			return;
		}
		this.selectedUser = user;
		this.content.removeAllChildren();
	}

	@Override
	public final Element getTarget() {
		return this.content;
	}
}

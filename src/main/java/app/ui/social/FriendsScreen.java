package app.ui.social;

import app.account.UserId;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The friends page of the lobby's side bar: the rows of the user that is selected in the lobby.
 * When another user is selected, the rows of the one before go, and the page waits for the rows of
 * the new one.
 */
public class FriendsScreen extends ViewBase {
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
	public Element getTarget() {
		return this.content;
	}

	/** Shown on its own, the page sits centred in a popup; x and y are ignored. */
	@Override
	public void drawTo(Widget widget, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(this.content);
		widget.placeCentered(popup);
	}
}

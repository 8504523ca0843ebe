package app.ui.list;

import app.account.Account;
import app.account.UserId;
import app.ids.Pair;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.profile2.UserRemovedListener;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * A list of users, such as the accounts a search found: one row for each account with the name it
 * goes by, and the account it is linked to where it has one. The listener hears when the current
 * user is taken off the list.
 */
public final class UserListView extends ViewBase {
	public final LinearLayout rows = GameBase.verticalBox(32);
	public UserRemovedListener listener;
	/** The accounts shown, each paired with the viewer's permissions on it. */
	public Pair[] users = new Pair[0];
	/** For each user, the account linked to it, or null. */
	public UserId[] linkedIds = new UserId[0];
	/** The text of the action that the list was filled for, such as the search button's. */
	public CharSequence actionText;

	public UserListView(IconLinkResolver resolver) {
		super(resolver);
	}

	/**
	 * Shows the users in place of the ones before; linkedIds lines up with users by index. An
	 * empty list shows that nothing was found.
	 */
	public final void setUsers(Pair[] users, UserId[] linkedIds, CharSequence actionText) {
		this.users = users;
		this.linkedIds = linkedIds;
		this.actionText = actionText;
		this.rows.removeAllChildren();
		if (users.length == 0) {
			this.rows.addChild(new TextLabel(GameBase.translate("NoUsersFound[i18n]: No users found.")), false);
			return;
		}
		for (int i = 0; i < users.length; i++) {
			Account account = (Account) users[i].first;
			String text = account.title;
			if (linkedIds[i] != null) {
				text = text + " \u2194 " + linkedIds[i];
			}
			this.rows.addChild(new TextLabel(text), false);
		}
	}

	@Override
	public final Element getTarget() {
		return this.rows;
	}

	/** Shown on its own, the page sits centred in a popup; x and y are ignored. */
	@Override
	public final void drawTo(Widget widget, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(this.rows);
		widget.placeCentered(popup);
	}
}

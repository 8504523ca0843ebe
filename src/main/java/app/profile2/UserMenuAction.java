package app.profile2;

import app.awards.UserHistoryScreen;
import app.menu2.PopupWidget;
import app.ui13.GameBase;
import app.ui8.StateListenerAdapter;
import icons.IconLinkResolver;

/**
 * Listener of a user menu's buttons, chosen by kind; kind 2, the Games button, shows the history
 * of the target user's games in a popup, loaded in the menu's context.
 */
public final class UserMenuAction extends StateListenerAdapter {
	public final UserMenuScreen menu;
	public final int kind;

	public UserMenuAction(UserMenuScreen menu, int kind) {
		this.menu = menu;
		this.kind = kind;
	}

	@Override
	public final void onToggleOff() {
		switch (this.kind) {
			case 2: {
				HistoryScreen historyScreen = (HistoryScreen) ((IconLinkResolver) this.menu.delegate).getIcon(HistoryScreen.TYPE);
				UserHistoryScreen history = new UserHistoryScreen(historyScreen);
				history.listener = new AsyncCallback(this.menu, 0);
				historyScreen.context = this.menu.context;
				historyScreen.showHeader = true;
				history.setUser(this.menu.targetUser);
				PopupWidget popup = new PopupWidget(GameBase.translate("Games[i18n]: Games"));
				popup.setContentView(history);
				this.menu.display.showPopup(popup);
				return;
			}
			default:
				throw new IllegalStateException("UserMenuAction kind " + this.kind + " is not created.");
		}
	}
}

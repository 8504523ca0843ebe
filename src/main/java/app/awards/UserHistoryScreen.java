package app.awards;

import app.account.UserId;
import icons.ForwardingView;
import icons.ViewBase;

/**
 * The history of a user's games, shown in the user's menu: it forwards to the history screen
 * that draws it, and its listener is told when the history of the user that is set has loaded.
 */
public class UserHistoryScreen extends ForwardingView {
	public Object listener;
	public UserId user;

	public UserHistoryScreen(ViewBase historyScreen) {
		super(historyScreen);
	}

	public final void setUser(UserId user) {
		this.user = user;
	}
}

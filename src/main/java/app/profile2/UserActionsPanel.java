package app.profile2;

import app.account.UserId;
import app.menu2.PopupPanel;
import context.ClientContext;

/**
 * The actions popup of one user: the user, the client it runs in and the window that closes it.
 */
public final class UserActionsPanel {
	public UserId user;
	public ClientContext app;
	public PopupPanel window;
}

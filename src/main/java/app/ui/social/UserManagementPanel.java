package app.ui.social;

import app.profile2.UserAdministrationScreen;

/**
 * The panel in which a moderator manages a user; screen is the administration screen whose
 * window shows the outcome of each action.
 */
public final class UserManagementPanel {
	public final UserAdministrationScreen screen;

	public UserManagementPanel(UserAdministrationScreen screen) {
		this.screen = screen;
	}
}

package app.profile2;

import app.account.Account;
import app.account.Room;
import icons.ForwardingView;
import security.keys.Permissions;

/**
 * Shows a user's profile in a profile screen: the account with its name and title, and the
 * profile that goes with it, in the panel's mode.
 */
public final class UserProfilePanel extends ForwardingView {
	/** How the profile is shown; handed on with each profile shown. */
	public int mode;
	/** The account shown; null until one is. */
	public Account user;
	/** The profile shown with it; null until one is. */
	public Room clan;
	/** What the viewer may do with the shown profile; null until a profile is bound. */
	public Permissions permissions;

	public UserProfilePanel(ProfileScreen screen) {
		super(screen);
	}

	/**
	 * Shows the account and its profile in the given mode; a null account empties the screen.
	 */
	public final void showPair(Account account, Room profile, int mode) {
		this.mode = mode;
		this.user = account;
		this.clan = profile;
		ProfileScreen screen = (ProfileScreen) target;
		screen.user = account;
		screen.nameField.setText(account != null ? account.displayName : "");
		screen.titleField.setText(account != null ? account.getLocalizedTitle() : "");
	}

	/**
	 * Shows the account and its profile in the panel's current mode, for a viewer with the given
	 * permissions.
	 */
	public final void bind(Account account, Room profile, Permissions permissions) {
		this.permissions = permissions;
		showPair(account, profile, this.mode);
	}
}

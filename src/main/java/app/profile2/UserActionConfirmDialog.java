package app.profile2;

import app.account.UserId;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import controls.TextButton;

/**
 * Asks what to do about a user from the user menu: add the user as a friend, or block the user.
 * Adding enables blocking and blocking enables adding again; for a peer the enabled button is
 * highlighted.
 */
public final class UserActionConfirmDialog {
	/** The user menu the dialog was opened from. */
	public final UserMenuScreen screen;
	/** The user acted on. */
	public final UserId user;
	public final TextButton addButton = new TextButton(0);
	public final TextButton blockButton = new TextButton(0);

	public UserActionConfirmDialog(UserMenuScreen screen, UserId user) {
		this.screen = screen;
		this.user = user;
		this.addButton.setText(GameBase.translate("AddUser[i18n]: Add User"));
		this.blockButton.setText(GameBase.translate("BlockUser[i18n]: Block User"));
		this.addButton.setState(ButtonState.ENABLED);
		this.blockButton.setState(ButtonState.ENABLED);
	}
}

package app.profile2;

import app.account.UserId;
import app.editor.AbstractFontRenderer;
import app.ui.state.MessageType;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.StateListenerAdapter;

/**
 * Listener of the add and block buttons of the user menu: asks whether the acting user (the viewer
 * or the viewer's clan) really adds or blocks the user that the menu shows, and sends the relation
 * change on confirmation. Adding enables blocking and blocking enables adding again; for a peer the
 * enabled button is highlighted.
 */
public final class UserActionConfirmDialog extends StateListenerAdapter {
	/** The user menu the buttons are on. */
	public final UserMenuScreen screen;
	/** The user whose relation changes: the viewer or the viewer's clan. */
	public final UserId user;
	public final Button addButton;
	public final Button blockButton;
	/** 0 adds the user, any other value blocks the user. */
	public final int mode;

	public UserActionConfirmDialog(UserMenuScreen screen, UserId user, Button addButton, Button blockButton, int mode) {
		this.screen = screen;
		this.user = user;
		this.addButton = addButton;
		this.blockButton = blockButton;
		this.mode = mode;
	}

	@Override
	public final void onToggleOff() {
		// The two ActionListener codes, 24 and 25, keep the confirmations apart.
		switch (this.mode) {
		case 0:
			AbstractFontRenderer.showDialogNoResult(MessageType.INQUIRY, GameBase.translate("AddUser[i18n]: Add User"),
					GameBase.translate("AddUserETC[i18n]: Do you really want to add the user?"), new ActionListener(this, 24),
					new CharSequence[] { GameBase.translate("Add[i18n]: Add"), GameBase.translate("Cancel[i18n]: Cancel") });
			return;
		default:
			AbstractFontRenderer.showDialogNoResult(MessageType.INQUIRY, GameBase.translate("BlockUser[i18n]: Block User"),
					GameBase.translate("BlockUserETC[i18n]: Do you really want to block the user?"), new ActionListener(this, 25),
					new CharSequence[] { GameBase.translate("Block[i18n]: Block"), GameBase.translate("Cancel[i18n]: Cancel") });
		}
	}
}

package app.profile2;

import app.crash.Diagnostics;

/**
 * Listener of the privacy settings' toggles (kind 0 hide online, 1 accept clan, 2 mark read, 3
 * game invites, 4 clan invites, 5 news): a flipped toggle tells the screen's handler that the
 * settings changed, as the email field does (ActionRunner 7), so the save button is enabled. The
 * values themselves are read from the toggles when the settings are saved.
 */
public final class ProfileClickAction extends Diagnostics {
	public final int kind;
	public final PrivacySettingsScreen screen;

	public ProfileClickAction(PrivacySettingsScreen screen, int kind) {
		this.kind = kind;
		this.screen = screen;
	}

	@Override
	public final void reset() {
		this.screen.handler.invoke();
	}
}

package app.invite;

import app.config.ConfigReport;
import app.ui8.StateListenerAdapter;
import app.web.UrlCodec;

/**
 * Listener of the invite button under a game invite: on release the invite's text is handed to
 * the platform's mail handler, where the friends to invite (one or all) are picked as recipients.
 * The three labels are the button's texts: invite, invite all and the one shown while inviting.
 */
public final class InviteAction extends StateListenerAdapter {
	public final CharSequence inviteLabel;
	public final CharSequence inviteAllLabel;
	public final CharSequence invitingLabel;
	public final String message;

	public InviteAction(CharSequence inviteLabel, CharSequence inviteAllLabel, CharSequence invitingLabel, String message) {
		this.inviteLabel = inviteLabel;
		this.inviteAllLabel = inviteAllLabel;
		this.invitingLabel = invitingLabel;
		this.message = message;
	}

	@Override
	public void onToggleOff() {
		ConfigReport.getApp().openUrl("mailto:?body=" + UrlCodec.encode(message, true));
	}
}

package dialogs;

import app.daemon.ComponentProvider;
import app.profile2.Panel2;

/**
 * The dialog that shows a member of a user's or clan's member list; a screen that opened it links
 * to it (holders.Link) for as long as it is open. Its content comes through the session it was
 * opened in (provider).
 */
public final class MemberDialog {

	/** The session that the dialog was opened in. */
	public final ComponentProvider provider;

	/** The panel that shows the member; bound again to the session's current member and profile. */
	public Panel2 panel;

	public MemberDialog(ComponentProvider provider) {
		this.provider = provider;
	}
}

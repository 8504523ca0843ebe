package lobby;

import app.model4.LinearLayout;

/**
 * The list of lobbies shown in the lobby dialog.
 */
public final class LobbyList {
	/** The rows, one element each. */
	public final LinearLayout list;

	public LobbyList(LinearLayout list) {
		this.list = list;
	}
}

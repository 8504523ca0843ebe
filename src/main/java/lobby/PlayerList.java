package lobby;

import app.model4.LinearLayout;

/**
 * The list of a lobby's players shown in the player dialog.
 */
public final class PlayerList {
	/** The rows, one element each. */
	public final LinearLayout list;

	public PlayerList(LinearLayout list) {
		this.list = list;
	}
}

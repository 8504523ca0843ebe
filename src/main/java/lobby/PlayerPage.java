package lobby;

import app.asset.Holder;
import app.menu2.ListMenu;

/**
 * The dialog that lists a lobby's players: the player selected and the dialog it shows in.
 */
public final class PlayerPage {
	/** The selected entry, wrapped; its value is null while nothing is selected. */
	public final Holder selection = new Holder();
	public final ListMenu dialog;

	public PlayerPage(ListMenu dialog) {
		this.dialog = dialog;
	}
}

package app.ui12;

import app.menu2.SwipeBase;

/**
 * Picks a game to play from a popup; the popup is hidden once a game is chosen, and selection is
 * the tab it was chosen in.
 */
public final class GamePicker {
	public final SwipeBase popup;
	public final SelectionHandler selection;

	public GamePicker(SwipeBase popup, SelectionHandler selection) {
		this.popup = popup;
		this.selection = selection;
	}
}

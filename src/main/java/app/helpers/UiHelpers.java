package app.helpers;

import app.ui8.ListMenu;

/**
 * Helpers for the editor's list menus.
 */
public final class UiHelpers {

	private UiHelpers() {
	}

	/** Selects the entry that stands the given count from the end; 1 selects the last entry. */
	public static void selectFromEnd(ListMenu menu, int fromEnd) {
		menu.setSelectedIndex(menu.getItemCount() - fromEnd);
	}
}

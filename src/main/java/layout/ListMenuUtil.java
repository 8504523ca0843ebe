package layout;

import app.ui8.ListMenu;

/**
 * Helpers for list menus.
 */
public final class ListMenuUtil {

	private ListMenuUtil() {
	}

	/**
	 * Selects the entry that stands the given count from the end: 1 selects the last entry, the one
	 * that was added last.
	 */
	public static void selectFromEnd(ListMenu menu, int fromEnd) {
		menu.setSelectedIndex(menu.getItemCount() - fromEnd);
	}
}

package menus;

import app.pixel.Canvas;
import app.ui8.ListMenu;

/**
 * Fills list menus with numeric entries: a loop adds one entry per value and steps on by the
 * value that addValue returns.
 */
public final class MenuItems {

	private MenuItems() {
	}

	/**
	 * Adds the value with its unit (for example "25%") as an entry of the menu, with the two
	 * given icons (null for none), and returns the next value: current plus step.
	 */
	public static int addValue(int value, String unit, ListMenu menu, Canvas icon, Canvas selectedIcon, int current, int step) {
		menu.addItem(value + unit, icon, selectedIcon);
		return current + step;
	}
}

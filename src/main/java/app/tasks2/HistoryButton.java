/*
 * Main menu button that, in mode 0, forwards the parent to a History submenu built with kind 1,
 * and in any other mode to a System submenu built with kind 2.
 */
package app.tasks2;

import app.menu.MenuItem;
import app.menu.MenuItemRow;

public final class HistoryButton extends MenuItem {
 

	public final int mode;
	public final MainMenu parent;

	@Override
	public final void execute(MenuItemRow row) {
		switch (mode) {
		case 0: {
			(parent).forward(new MainMenu("History[i18n]: History", parent, 1));
			return;
		}
		default: {
			(parent).forward(new MainMenu("System[i18n]: System", parent, 2));
			return;
		}
		}

	}

	public HistoryButton(MainMenu parent, int mode) {
		// Mode 1 gets the System label and icon code 15; every other mode gets History and 14.
		super(mode == 1 ? "System[i18n]: System" : "History[i18n]: History", 0xFF00BFE6, mode == 1 ? (byte) 15 : (byte) 14, false);
		this.mode = mode;
		this.parent = parent;
	}

}

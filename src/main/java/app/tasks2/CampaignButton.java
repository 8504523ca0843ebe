/*
 * Main menu entry whose label is the translated Campaign text and whose execute() forwards the
 * parent menu to a new MainMenu built with kind 10.
 */
package app.tasks2;

import app.menu.MenuItem;
import app.menu.MenuItemRow;
import app.ui13.GameBase;

public final class CampaignButton extends MenuItem {
 

public final MainMenu parent;
public final String label = GameBase.translate("Campaign[i18n]: Campaign");

@Override
public final String getLabel() {
	return label;
}

@Override
public final void execute(MenuItemRow row) {
	MainMenu menu = this.parent;
	menu.forward(new MainMenu(menu, 10));
	return;
}

public CampaignButton(MainMenu parent) {
	// The key passed to super differs from the label that getLabel() returns.
	super("SinglePlayer[i18n]: Single Player", 0xFFF0F0F0, app.boot.MenuItem.CODE_BASE, true);
	this.parent = parent;
}

}

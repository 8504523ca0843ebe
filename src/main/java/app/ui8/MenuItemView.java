package app.ui8;

import app.gui.column.SelectionBinder;
import app.model4.AlignedWidget;

/**
 * Wraps one button of a nested item list; the button is the wrapper's only child, and the menu's
 * hooks route its press, focus and release to the menu's content.
 */
public final class MenuItemView extends AlignedWidget {
	public final BaseMenu menu;
	public final SelectionBinder hooks;

	public MenuItemView(BaseMenu menu, SelectionBinder hooks, ListItemButton item) {
		super(item);
		this.menu = menu;
		this.hooks = hooks;
	}
}

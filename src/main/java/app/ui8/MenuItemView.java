package app.ui8;

import app.gui.column.ViewHooks;
import app.model4.AlignedWidget;

/**
 * Wraps one button of a nested item list; the button is the wrapper's only child, and the menu's
 * hooks route its press, focus and release to the menu's content.
 */
public final class MenuItemView extends AlignedWidget {
	public final BaseMenu menu;
	public final ViewHooks hooks;

	public MenuItemView(BaseMenu menu, ViewHooks hooks, ListItemButton item) {
		super(item);
		this.menu = menu;
		this.hooks = hooks;
	}
}

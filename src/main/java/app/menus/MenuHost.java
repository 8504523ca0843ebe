package app.menus;

/**
 * A menu that hosts a screen: the owner of a selection scope, whose screen shows the list that a
 * map was picked from.
 */
public final class MenuHost {
	/** The screen that the menu shows. */
	public final Object screen;

	public MenuHost(Object screen) {
		this.screen = screen;
	}
}

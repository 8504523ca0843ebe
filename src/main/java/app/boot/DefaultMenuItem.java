package app.boot;

import app.menu.StateMenu;
import app.tasks2.MainMenu;

/**
 * The no-argument form starts from a MainMenu built with 5.
 */
public final class DefaultMenuItem extends StateMenu {

	public DefaultMenuItem() {
		super(new MainMenu(5));
	}

	public DefaultMenuItem(MenuItem item) {
		super(item);
	}
}

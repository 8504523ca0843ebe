package app.boot;

import app.menu.StateMenu;
import app.tasks2.MainMenu;

/**
 * The no-argument form starts from a MainMenu built with 5.
 */
public final class DefaultMenuItem extends StateMenu {

	/**
	 * The holder of the document load that this menu started (an app.calendar.TaskHolder of kind
	 * 22), refreshed when the load fails; null while none runs.
	 */
	public Object taskHolder;

	public DefaultMenuItem() {
		super(new MainMenu(5));
	}

	public DefaultMenuItem(MenuItem item) {
		super(item);
	}
}

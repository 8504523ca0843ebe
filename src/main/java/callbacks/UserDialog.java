package callbacks;

import app.menu2.ListMenu;
import links.CallbackRef;

/**
 * The dialog in which a user is created: its window, whose first button is the confirm button,
 * and the reference to the listener that gets the user once it is created.
 */
public final class UserDialog {
	public final ListMenu window;
	public final CallbackRef callbacks;

	public UserDialog(ListMenu window, CallbackRef callbacks) {
		this.window = window;
		this.callbacks = callbacks;
	}
}

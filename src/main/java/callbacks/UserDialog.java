package callbacks;

import app.menu2.ListMenu;
import version.Holder;

/**
 * The dialog in which a user is created: its window, whose first button is the confirm button,
 * and the holder of the listener that gets the user once it is created.
 */
public final class UserDialog {
	public final ListMenu window;
	public final Holder callbacks;

	public UserDialog(ListMenu window, Holder callbacks) {
		this.window = window;
		this.callbacks = callbacks;
	}
}

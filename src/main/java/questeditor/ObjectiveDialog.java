package questeditor;

import app.menu2.ListMenu;
import ui.CallbackLink;

/**
 * The dialog in which an objective is created: its window, whose first button is the confirm button,
 * and the link to whoever waits for the objective once it is created (its owner is the holder whose
 * value is that listener).
 */
public final class ObjectiveDialog {
	public final ListMenu window;
	public final CallbackLink callbacks;

	public ObjectiveDialog(ListMenu window, CallbackLink callbacks) {
		this.window = window;
		this.callbacks = callbacks;
	}
}

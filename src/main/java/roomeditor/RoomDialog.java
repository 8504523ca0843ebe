package roomeditor;

import app.menu2.ListMenu;
import links.CallbackRef;

/**
 * The dialog in which a room is created: its window, whose first button is the confirm button,
 * and the reference to the listener that gets the room once it is created.
 */
public final class RoomDialog {
	public final ListMenu window;
	public final CallbackRef callbacks;

	public RoomDialog(ListMenu window, CallbackRef callbacks) {
		this.window = window;
		this.callbacks = callbacks;
	}
}

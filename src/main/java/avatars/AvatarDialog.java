package avatars;

import app.menu2.ListMenu;
import callbacks.Listener;

/**
 * The dialog in which an avatar is created: its window, whose first button is the confirm button,
 * and the listener whose owner holds the party that gets the avatar once it is created.
 */
public final class AvatarDialog {
	public final ListMenu window;
	public final Listener callbacks;

	public AvatarDialog(ListMenu window, Listener callbacks) {
		this.window = window;
		this.callbacks = callbacks;
	}
}

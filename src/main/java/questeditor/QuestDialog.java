package questeditor;

import app.menu2.ListMenu;
import ui.CallbackLink;

/**
 * The dialog in which a quest is created: its window, whose first button is the confirm button,
 * and the link to whoever waits for the quest once it is created (its owner is the holder whose
 * value is that listener).
 */
public final class QuestDialog {
	public final ListMenu window;
	public final CallbackLink callbacks;

	public QuestDialog(ListMenu window, CallbackLink callbacks) {
		this.window = window;
		this.callbacks = callbacks;
	}
}

package app.profile2;

import app.account.UserId;
import app.awards.ScreenController;

/**
 * Listener of a message list screen (kind 11): a user picked or removed in the list is handed on
 * to the listener of the screen's controller, if it has one.
 */
public final class MessageListCallback implements UserActionListener {
	public final int kind;
	public final ScreenController controller;

	public MessageListCallback(ScreenController controller, int kind) {
		this.kind = kind;
		this.controller = controller;
	}

	@Override
	public void onSelect(UserId userId) {
		UserActionListener listener = (UserActionListener) controller.callback;
		if (listener != null) {
			listener.onSelect(userId);
		}
	}

	@Override
	public void onRemove(UserId userId) {
		UserActionListener listener = (UserActionListener) controller.callback;
		if (listener != null) {
			listener.onRemove(userId);
		}
	}
}

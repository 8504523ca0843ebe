package app.callbacks;

import app.crash.MessageSink;
import app.state.GameRegistry;
import app.ui11.PageFactory;

/**
 * Opens the links clicked in a message panel (target), chosen by kind: 1, the links of the chat
 * lines, opens a game link (a user, a game, a room) in the game and hands any other link on as a
 * message, as the default link handler does.
 */
public final class ChatAction extends MessageSink {
	public final Object target;
	public final int kind;

	public ChatAction(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	public final void log(String message) {
		switch (this.kind) {
			default:
				// A link the game consumes is not passed on as well.
				if (PageFactory.openGameLink(message)) {
					return;
				}
				GameRegistry.logMessage(message);
				return;
		}
	}
}

package app.ui2;

import app.chat.ChatRoom;
import app.network.NetworkManager;
import app.shortcuts.KeyCode;
import app.ui3.MultiListener;
import app.ui8.EventHandler;
import app.ui8.ImageButton;

/**
 * Listener of a chat panel's input field (kind 0): Enter, on release, sends the typed text to the
 * lobby chat of the signed-in user and empties the field.
 */
public final class InputFieldListener implements EventHandler {
	public final ChatPanel panel;
	public final ImageButton field;
	public final int kind;

	public InputFieldListener(ChatPanel panel, ImageButton field, int kind) {
		this.panel = panel;
		this.field = field;
		this.kind = kind;
	}

	/** Typing needs no action; the text is read when Enter is released. */
	@Override
	public void dismiss() {
	}

	@Override
	public void handleEvent(MultiListener multiListener, KeyCode keyCode, boolean isDown) {
		if (isDown || (keyCode != KeyCode.ENTER && keyCode != KeyCode.NUMPAD_ENTER)) {
			return;
		}
		String text = this.field.getTextString();
		ChatRoom lobby = ((NetworkManager) this.panel.services.contextProvider).session.lobby;
		// Without a lobby or with only blanks typed nothing is sent.
		if (lobby == null || text == null || text.trim().isEmpty()) {
			return;
		}
		this.field.setTextOrEmpty(null);
		lobby.chatSession.sendMessage(text);
	}
}

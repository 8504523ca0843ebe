package app.callbacks;

import app.async.ResultCallback;
import app.crash.Diagnostics;
import app.mail.SyncManager;
import app.shortcuts.KeyCode;
import app.ui3.MultiListener;
import app.ui8.EventHandler;
import app.view.SearchFieldScreen;
import topic.InviteType;

/**
 * Listens to the text field of a search field screen (kind 1): Enter, on release, sends the typed
 * text as a plain record to the conversation the screen's filter holds, and empties the field.
 */
public final class SearchTask implements EventHandler {
	public final SearchFieldScreen screen;
	public final int kind;

	public SearchTask(SearchFieldScreen screen, int kind) {
		this.screen = screen;
		this.kind = kind;
	}

	/** Typing needs no action; the text is read when Enter is released. */
	@Override
	public void dismiss() {
	}

	@Override
	public void handleEvent(MultiListener multiListener, KeyCode keyCode, boolean isDown) {
		if (isDown || !KeyCode.isEditKey(keyCode)) {
			return;
		}
		SyncManager conversation = this.screen.filter;
		String text = this.screen.textField.getTextString();
		// Without a selected conversation or with only blanks typed nothing is sent.
		if (conversation == null || text == null || text.trim().isEmpty()) {
			return;
		}
		this.screen.textField.setTextOrEmpty(null);
		conversation.sendRecord(new ResultCallback<Object>() {
			@Override
			public void onFailure(Exception error) {
				Diagnostics.logWarnException("Error sending message.", error);
			}
		}, InviteType.NONE, text);
	}
}

package app.profile2;

import app.editor.AbstractFontRenderer;
import tasks.TaskListener;

/**
 * Listener of a user menu's history: kind 0 the full history screen, kind 1 the short activity
 * list. A history that fails to load is shown as an error.
 */
public final class AsyncCallback implements TaskListener {
	public final int kind;
	public final UserMenuScreen screen;

	public AsyncCallback(UserMenuScreen screen, int kind) {
		this.kind = kind;
		this.screen = screen;
	}

	@Override
	public final void onFailure(Exception error) {
		AbstractFontRenderer.showThrowablePopup(error, null);
	}
}

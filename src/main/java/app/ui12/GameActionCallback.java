/*
 * Handles the outcome of an asynchronous action started from the delete dialog. Both outcomes hide
 * the given label. A failure also shows the exception in a popup. A success follows owner.target
 * to its onConfirm task's PageFactory target and sets that page's ActionCallback busy flag: false
 * in mode 0, true in any other mode.
 */
package app.ui12;

import app.async.ResultCallback;
import app.awards.GameTask;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;
import app.ui11.PageFactory;

public final class GameActionCallback extends ResultCallback {
	public final int mode;
	public final GameTask owner;
	public final Label dialog;

	public GameActionCallback(GameTask owner, Label dialog, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onFailure(Exception e) {
		// Both branches do the same work, so mode has no effect on failure handling.
		switch (this.mode) {
			case 0: {
				Label dlg = this.dialog;
				dlg.hide();
				AbstractFontRenderer.showThrowablePopup(e, null);
				break;
			}
			default: {
				Label dlg = this.dialog;
				dlg.hide();
				AbstractFontRenderer.showThrowablePopup(e, null);
				break;
			}
		}
	}

	@Override
	public final void execute() {
		switch (this.mode) {
			case 0: {
				Label dlg = this.dialog;
				dlg.hide();
				// The casts need owner.target to be a DeleteGameDialog whose onConfirm target is a
				// PageFactory holding an ActionCallback; any other wiring throws
				// ClassCastException here.
				ActionCallback cb = (ActionCallback) ((PageFactory) ((DeleteGameDialog) this.owner.target).onConfirm.target).callback;
				// When the page has no callback, the busy flag is left as it was.
				if (cb != null) {
					cb.setBusy(false);
				}
				break;
			}
			default: {
				Label dlg = this.dialog;
				dlg.hide();
				ActionCallback cb = (ActionCallback) ((PageFactory) ((DeleteGameDialog) this.owner.target).onConfirm.target).callback;
				if (cb != null) {
					cb.setBusy(true);
				}
				break;
			}
		}
	}
}

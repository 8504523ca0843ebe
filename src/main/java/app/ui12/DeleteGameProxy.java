package app.ui12;

import app.async.ResultCallback;
import app.awards.GameTask;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;

/**
 * Follows the deletion of a game that the delete dialog confirmed (the task's target); the
 * progress label goes when the deletion ends, and a failure is shown in a popup. mode says how the
 * game was deleted: 0 a game still in its setup, by a request over the room's connection; 1 any
 * other, through the room's request for the play (which answers it as a result callback).
 */
public final class DeleteGameProxy extends ResultCallback {
	public final GameTask task;
	public final Label label;
	public final int mode;

	public DeleteGameProxy(GameTask task, Label label, int mode) {
		this.task = task;
		this.label = label;
		this.mode = mode;
	}

	@Override
	public void onSuccess(Object result) {
		this.label.deactivate();
	}

	@Override
	public void onFailure(Exception error) {
		this.label.deactivate();
		AbstractFontRenderer.showThrowablePopup(error, null);
	}
}

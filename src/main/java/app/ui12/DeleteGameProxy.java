package app.ui12;

import app.async.Completion;
import app.awards.GameTask;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;

/**
 * Follows the deletion of a game that the delete dialog confirmed (the task's target); the
 * progress label goes when the deletion ends, and a failure is shown in a popup. mode says how the
 * game was deleted: 0 a remote save, by a request over the connection; 1 a local save, through the
 * client.
 */
public final class DeleteGameProxy extends Completion {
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

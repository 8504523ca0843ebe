package social;

import actions.Action;
import app.async.Callback;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;

/**
 * Callback of a moderation request on a user of the contact list: kind 0 removes the contact,
 * kind 1 blocks the user. The progress label goes when the request ends either way; on success
 * the follow-up action runs, and a failure is shown instead.
 */
public final class ModerationTask extends Callback {
	public final Action callback;
	public final Label label;
	public final int kind;

	public ModerationTask(Action callback, Label label, int kind) {
		this.callback = callback;
		this.label = label;
		this.kind = kind;
	}

	@Override
	public void onSuccess(Object result) {
		label.deactivate();
		callback.run();
	}

	@Override
	public void onFailure(Exception error) {
		label.deactivate();
		AbstractFontRenderer.showThrowablePopup(error, null);
	}
}

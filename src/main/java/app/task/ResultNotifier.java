package app.task;

import app.admin.SubmissionActionTask;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;

/**
 * Result of accepting (kind 18) or rejecting (kind 19) submissions: the progress label goes when
 * the request ends, and a failure is shown.
 */
public final class ResultNotifier extends app.async.ResultCallback {
	public final SubmissionActionTask owner;
	public final Label progress;
	public final int kind;

	public ResultNotifier(final SubmissionActionTask owner, final Label progress, final int kind) {
		this.owner = owner;
		this.progress = progress;
		this.kind = kind;
	}

	@Override
	public final void onSuccess() {
		progress.deactivate();
	}

	@Override
	public final void onFailure(final Exception error) {
		progress.deactivate();
		AbstractFontRenderer.showThrowablePopup(error, null);
	}
}

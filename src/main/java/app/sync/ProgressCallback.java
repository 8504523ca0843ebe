package app.sync;

import app.async.Callback;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;

/**
 * Callback of a job that shows a progress label while it runs, chosen by kind; owner is the
 * handler that started it.
 * <ul>
 * <li>2: importing a file picked by the user (owner: the import's handler); the label goes when
 * the import ends and a failure is shown.</li>
 * </ul>
 */
public final class ProgressCallback extends Callback<Object> {

	public final Object owner;
	public final Label label;
	public final int kind;

	public ProgressCallback(Object owner, Label label, int kind) {
		this.owner = owner;
		this.label = label;
		this.kind = kind;
	}

	@Override
	public void onSuccess() {
		switch (kind) {
		default:
			// 2
			label.deactivate();
			return;
		}
	}

	@Override
	public void onFailure(Exception error) {
		switch (kind) {
		default:
			// 2
			label.deactivate();
			AbstractFontRenderer.showThrowablePopup(error, null);
			return;
		}
	}
}

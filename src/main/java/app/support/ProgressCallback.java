package app.support;

import app.async.Callback;
import app.ui12.LayoutCells;
import app.gameui.Label;

/**
 * Callback of a request that shows a progress dialog while it runs, chosen by kind; owner is the
 * handler that sent it.
 * <ul>
 * <li>23: preparing the event list of a calendar (owner: the list's event handler); the progress
 * goes when the request ends and a failure is shown.</li>
 * </ul>
 */
public final class ProgressCallback extends Callback<Object> {

	public final Object owner;
	public final Label progress;
	public final int kind;

	public ProgressCallback(Object owner, Label progress, int kind) {
		this.owner = owner;
		this.progress = progress;
		this.kind = kind;
	}

	@Override
	public void onSuccess() {
		switch (kind) {
		default:
			// 23
			progress.hide();
			return;
		}
	}

	@Override
	public void onFailure(Exception error) {
		switch (kind) {
		default:
			// 23
			progress.hide();
			LayoutCells.showError(error, null);
			return;
		}
	}
}

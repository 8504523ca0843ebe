package app.payment;

import app.async.Callback;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;

/**
 * Follows a request that a busy label stands for (kind 2: opening the game that a ranked player
 * is in to watch it; kind 19: the snapshot of a round): the label goes once the reply is in, and
 * a failure is shown.
 */
public final class LabelledCallback extends Callback {
	public final Object owner;
	public final Label label;
	public final int kind;

	public LabelledCallback(Object owner, Label label, int kind) {
		this.owner = owner;
		this.label = label;
		this.kind = kind;
	}

	@Override
	public void onResult(Object result) {
		label.deactivate2();
	}

	@Override
	public void onError(Exception error) {
		label.deactivate2();
		AbstractFontRenderer.showThrowablePopup(error, null);
	}
}

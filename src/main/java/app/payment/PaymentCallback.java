package app.payment;

import app.asset.ProgressCallback;
import app.callbacks.ValueCallback;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;

/**
 * Hands the reply of a request on, as its kind says: kind 6 passes a wall's latest stamp to the
 * loader step that waits for it (target: the step); kind 16 ends the check that runs before a
 * new game is created (target: the busy label, which goes away, and a failure is shown).
 */
public final class PaymentCallback implements ValueCallback {
	public final Object owner;
	public final Object target;
	public final int kind;

	public PaymentCallback(Object owner, Object target, int kind) {
		this.owner = owner;
		this.target = target;
		this.kind = kind;
	}

	@Override
	public void onResult(Object value) {
		switch (kind) {
			case 6:
				((ProgressCallback) target).onResult(value);
				return;
			default:
				((Label) target).deactivate2();
		}
	}

	@Override
	public void onFailure(Exception error) {
		switch (kind) {
			case 6:
				((ProgressCallback) target).onFailure(error);
				return;
			default:
				((Label) target).deactivate2();
				AbstractFontRenderer.showThrowablePopup(error, null);
		}
	}
}

package app.func;

import app.async.ResultCallback;
import app.crash.Diagnostics;
import app.i18n.LoadTask;
import app.inventory.PurchaseListener;
import app.platform.Platform;
import app.ui12.ActionCallback;

/**
 * Callback of a job that a caller's callback waits on; kind picks what the outcome is handed on
 * to. Kind 29: a purchase being applied to the inventory; the purchase's listener (the primary of
 * the callback's LoadTask) hears on the main thread that it is ready or has failed.
 */
public final class Closure extends ResultCallback {
	public final ActionCallback callback;
	public final int kind;

	public Closure(ActionCallback callback, int kind) {
		this.callback = callback;
		this.kind = kind;
	}

	@Override
	public void onSuccess() {
		switch (kind) {
			case 29: {
				final PurchaseListener listener = (PurchaseListener) ((LoadTask) callback.target).primary;
				// onCancel is the listener's ready step: the purchase was applied to the account.
				Platform.get().post(new Runnable() {
					@Override
					public void run() {
						listener.onCancel();
					}
				});
				return;
			}
			default:
				throw new IllegalStateException("No closure for kind " + kind);
		}
	}

	@Override
	public void onFailure(final Exception error) {
		switch (kind) {
			case 29: {
				Diagnostics.logSevere("Error applying purchase.", error);
				final PurchaseListener listener = (PurchaseListener) ((LoadTask) callback.target).primary;
				Platform.get().post(new Runnable() {
					@Override
					public void run() {
						listener.onError(error);
					}
				});
				return;
			}
			default:
				throw new IllegalStateException("No closure for kind " + kind);
		}
	}
}

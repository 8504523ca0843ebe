package app.checkout;

import app.action2.ScreenCallback;
import app.async.Callback;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;
import app.inventory.Store;
import wallet.Currency;

/**
 * Callback of a purchase in the shop, chosen by kind. Kind 4: the purchase of the products that
 * keys name, started for a store screen's callback while the loading label shows; the label goes
 * when the purchase ends, the callback proceeds after a purchase and an error is shown in a popup.
 */
public final class PurchaseTask extends Callback {
	public final Label loading;
	public final Store store;
	public final ScreenCallback callback;
	/** The currency the purchase was asked for; null for the store's own payment. */
	public final String id;
	public final Currency[] keys;
	public final int kind;

	public PurchaseTask(Label loading, Store store, ScreenCallback callback, String id, Currency[] keys, int kind) {
		this.loading = loading;
		this.store = store;
		this.callback = callback;
		this.id = id;
		this.keys = keys;
		this.kind = kind;
	}

	@Override
	public void onSuccess(Object result) {
		switch (kind) {
			default: {
				// 4
				this.loading.deactivate();
				if (this.callback != null) {
					this.callback.proceed();
				}
				return;
			}
		}
	}

	@Override
	public void onFailure(Exception error) {
		switch (kind) {
			default: {
				// 4
				this.loading.deactivate();
				AbstractFontRenderer.showThrowablePopup(error, null);
				return;
			}
		}
	}
}

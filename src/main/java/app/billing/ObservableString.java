package app.billing;

import app.behavior.ObserverHub;
import app.error.ConfigError;
import app.purchase.Event;
import app.purchase.PurchaseCallback;
import app.ui12.ActionCallback;

/**
 * A cashier whose purchase results are handed on to the callbacks installed on it.
 */
public abstract class ObservableString extends ObserverHub {

	public ObservableString() {
		super();
	}

	/**
	 * Starts buying the offer; the outcome goes to callback. gameCurrency is handed on with the
	 * purchase and may be null.
	 */
	public abstract void purchase(ActionCallback callback, String offerId, String gameCurrency);

	/**
	 * Removes a callback that install added.
	 */
	public void unregister(PurchaseCallback callback) {
		removeCallback(callback);
	}

	/**
	 * Hands the purchases of one result to every installed callback, under the lock.
	 */
	public void handlePurchases(Event... events) throws ConfigError {
		notifyEvents(events);
	}
}

/*
 * Finishes one completed purchase on its own thread. With a callback, it adds the product to the
 * Inventory reached through the callback's target; without one, it passes the product to the
 * cashier's handlePurchases. In both cases it then calls GoogleCashier.handlePurchase with the
 * purchase. A ConfigError is logged, and the purchase counts as not applied.
 */
package app.backend2;

import com.android.billingclient.api.Purchase;

import app.crash.Diagnostics;
import app.error.ConfigError;
import app.func.Closure;
import app.inventory.Inventory;
import app.purchase.Event;
import app.i18n.LoadTask;
import app.ui12.ActionCallback;

public final class
PurchaseHandler extends Thread
{
	public final BillingListener listener;
	public final ActionCallback callback;
	public final app.purchase.Event product;
	public final com.android.billingclient.api.Purchase purchase;
	
	public PurchaseHandler(BillingListener listener, ActionCallback callback, app.purchase.Event product, com.android.billingclient.api.Purchase purchase) {
		this.listener = listener;
		this.callback = callback;
		this.product = product;
		this.purchase = purchase;
	}

	@Override
	public final void run() {
		try {
			Diagnostics.logInfo("AndroidCashierGoogle: purchase successful.");
			ActionCallback callback = this.callback;
			app.purchase.Event product = this.product;
			BillingListener listener = this.listener;

			if (callback != null) {
				// The callback's target must be a LoadTask whose quaternary is an Inventory; the
				// casts fail otherwise.
				LoadTask holder = (LoadTask)callback.target;
				Closure closure = new Closure(callback, 29);
				Inventory.addBargain((Inventory)holder.quaternary, closure, product);
			} else {
				Diagnostics.logDebug("AndroidCashierGoogle: no listener registered to respond!");
				listener.cashier.handlePurchases(product);
			}

			GoogleCashier.handlePurchase(listener.cashier, this.purchase);
		}
		catch (ConfigError e) {
			Diagnostics.logSevere("Error handling purchase (not applied).", e);
		}
	}
}

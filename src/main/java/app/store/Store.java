package app.store;

import app.error.ConfigError;
import app.inventory.InventoryItem2;
import app.inventory.Product;
import app.purchase.PurchaseCallback;
import app.session.Session;

/**
 * Opens purchases of the store's products for the player of a session. A product is paid through
 * the market that the app was installed from; where no market's billing is at hand, as on this
 * host, the purchase is refused and nothing is bought.
 */
public final class Store {

	private Store() {
	}

	/**
	 * Starts buying the product, as the inventory item offers it, for the session's player; the
	 * outcome reaches the callback.
	 */
	public static void openPurchase(PurchaseCallback callback, Session session, Product product, InventoryItem2 item) {
		callback.onError(new ConfigError("PurchaseNotAvailable[i18n]: Purchases are not available on this device.", (Object[]) null));
	}
}

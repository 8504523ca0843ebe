package billing;

import app.billing.ObservableString;
import app.collect.ObjectList;
import app.inventory.BalanceKey;
import app.inventory.CreditRules;
import app.inventory.InventoryItem2;
import app.purchase.PurchaseCallback;
import app.ui12.ActionCallback;

/**
 * The inventory's side of the store: the installer that it keeps on the store while it is
 * installed, and, once initialized, the limits, products and active balances read from the
 * server. cashierLock guards the installer, installLock the data.
 */
public final class Cashier {
	public final Object cashierLock = new Object();
	public final Object installLock = new Object();
	public final ObservableString store;
	public final CreditRules defaultLimits;

	/** true while cashierInstaller is installed on the store */
	public boolean disposed;
	public boolean cashierIdle;
	public PurchaseCallback cashierInstaller;

	public boolean initialized;
	public CreditRules limits;
	/** the products on offer (InventoryItem2) */
	public ObjectList products;
	/** the keys of the products that the user holds now (BalanceKey) */
	public ObjectList balances;

	public Cashier(ObservableString store, CreditRules defaultLimits) {
		this.store = store;
		this.defaultLimits = defaultLimits;
		this.cashierIdle = true;
	}

	/**
	 * The product with the given name, or null when none is known by that name.
	 */
	public InventoryItem2 findItemByName(String name) {
		synchronized (installLock) {
			if (products != null) {
				for (int i = 0; i < products.size; i++) {
					InventoryItem2 item = (InventoryItem2) products.get(i);
					if (name.equals(item.name)) {
						return item;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Whether the user holds the product now; nothing is active before the data is read.
	 */
	public boolean isActive(BalanceKey key) {
		synchronized (installLock) {
			return balances != null && balances.contains(key, false);
		}
	}

	/**
	 * Buys a product in the store; extra is handed on with the purchase and may be null.
	 */
	public void requestPurchase(ActionCallback onDone, String productId, String extra) {
		store.purchase(onDone, productId, extra);
	}
}

package platformconfig;

import app.advice.MultiObserver;
import app.client.ClientServices;
import app.config.ConfigReport;
import app.network.NetworkManager;
import app.purchase.PurchaseController;
import app.shortcuts.ShortcutStore;
import platform.Services;

/**
 * The running client: the client's inventory, whose cashier is built with it.
 */
public final class DefaultCatalog extends ClientServices {

	/**
	 * The cashier installs the platform's cashiers (the launcher's), whose purchases cannot be
	 * gifted, keeps the store's offers as the store names them, and talks to the store's service
	 * (the network's auth service; while there is none, the inventory is the one kept on this
	 * device).
	 */
	public DefaultCatalog() {
		super(new app.inventory.Inventory(new MultiObserver((PurchaseController[]) ConfigReport.getApp().failed.toArray(PurchaseController.class), false),
				new ShortcutStore(), ((NetworkManager) Services.registry.services).authManager));
	}
}

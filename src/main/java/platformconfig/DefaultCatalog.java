package platformconfig;

import app.advice.MultiObserver;
import app.client.ClientServices;
import app.config.ConfigReport;
import app.purchase.PurchaseController;
import app.shortcuts.ShortcutStore;

/**
 * The running client: the client's inventory, whose cashier is built with it.
 */
public final class DefaultCatalog extends ClientServices {

	/**
	 * The cashier installs the platform's cashiers (the launcher's), whose purchases cannot be
	 * gifted, and keeps the store's offers as the store names them. The inventory's service is the
	 * network's (none offline: the inventory is then the one kept on this device).
	 */
	public DefaultCatalog() {
		super(new app.inventory.Inventory(new MultiObserver((PurchaseController[]) ConfigReport.getApp().failed.toArray(PurchaseController.class), false),
				new ShortcutStore(), ((app.network.NetworkManager) platform.Services.registry.services).cash));
	}
}

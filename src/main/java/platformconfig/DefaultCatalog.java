package platformconfig;

import app.advice.MultiObserver;
import app.client.Client;
import app.client.FeatureSet;
import app.config.ConfigReport;
import app.model.Feature;
import app.network.NetworkManager;
import app.purchase.PurchaseController;
import app.shortcuts.ShortcutStore;

/**
 * The running client: the client's inventory, whose cashier is built with it, and the services
 * that its screens reach through it.
 */
public final class DefaultCatalog extends Client {

	/**
	 * The cashier installs the platform's cashiers (the launcher's), whose purchases cannot be
	 * gifted, and keeps the store's offers as the store names them. The inventory's service is the
	 * network's (none offline: the inventory is then the one kept on this device). The games are
	 * the network's; no avatar service is built, as nothing opens the account page that reads it
	 * (PageFactory.openAccount); no optional feature is on (the view of all games comes with the
	 * streaming membership, StreamingMembershipScreen, which the client is told of nowhere), and
	 * coins are bought and spent.
	 */
	public DefaultCatalog() {
		NetworkManager network = (NetworkManager) platform.Services.registry.services;
		super(new app.inventory.Inventory(new MultiObserver((PurchaseController[]) ConfigReport.getApp().failed.toArray(PurchaseController.class), false),
				new ShortcutStore(), network.cash), null, network.games, new FeatureSet(new Feature[0], true));
	}
}

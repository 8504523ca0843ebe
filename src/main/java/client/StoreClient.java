package client;

import app.inventory.BalanceKey;
import app.inventory.CreditRules;
import app.inventory.ProductType;

/**
 * The client's store side as the context hands it out: the key of the bundle product, and the
 * credit rules (costs, limits) that purchases and paid changes are checked against.
 * app.client.Inventory is it.
 */
public interface StoreClient {

	/**
	 * The bundle product: in bundle mode it is the only product offered.
	 */
	BalanceKey BUNDLE_KEY = BalanceKey.create(ProductType.CONSUMABLE_NOT, 1444680360000L);

	/**
	 * The limits read from the server, or the defaults until they are read.
	 */
	CreditRules getInventory();

	/**
	 * Same as getInventory.
	 */
	default CreditRules creditRules() {
		return getInventory();
	}
}

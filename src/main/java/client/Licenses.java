package client;

import app.backend.BackendRegistry;
import app.inventory.BalanceKey;
import app.inventory.ProductType;
import app.modpack.ModRecord;

/**
 * The licences that maps are locked by: the product that unlocks them, and the lock of a map
 * record. app.client.Inventory is it.
 */
public interface Licenses {

	/**
	 * The product that unlocks licensed maps: the key that the lock checks first, equal to
	 * app.client.Inventory.productB. It is made here rather than read from Inventory, because
	 * Inventory's initialization starts this interface's first.
	 */
	BalanceKey product = BalanceKey.create(ProductType.CONSUMABLE_NOT, 1444680241000L);

	/**
	 * Null when nothing needs to be bought; otherwise the registry lists the missing keys.
	 */
	BackendRegistry getPendingRequirements(ModRecord entry, boolean bl);

	/**
	 * Same as getPendingRequirements: the lock of the record, or null when it is unlocked.
	 */
	default BackendRegistry lockFor(ModRecord record, boolean bl) {
		return getPendingRequirements(record, bl);
	}
}

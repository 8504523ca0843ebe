package app.platform;

import app.inventory.Inventory;

/**
 * The player's session with the platform's store: the inventory of items that the store pages
 * list and reload.
 */
public final class PlatformSession {
	public final Inventory inventory;

	public PlatformSession(Inventory inventory) {
		this.inventory = inventory;
	}
}

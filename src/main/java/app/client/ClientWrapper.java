package app.client;

/**
 * The client with the player's inventory (balances, products, purchases) that its screens read
 * the coins and items from.
 */
public abstract class ClientWrapper extends ClientInternal {

	/**
	 * Holds the player's inventory of balances and products in {@link Inventory#cashier}, which
	 * the client's own methods read and dispose clears.
	 */
	public ClientWrapper(app.inventory.Inventory cashier) {
		this.cashier = cashier;
	}
}

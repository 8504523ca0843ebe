package app.client;

/**
 * The client with the player's inventory (balances, products, purchases) that its screens read
 * the coins and items from.
 */
public abstract class ClientWrapper extends ClientInternal {

	/**
	 * The player's inventory of balances and products.
	 */
	public final app.inventory.Inventory cashier;

	public ClientWrapper(app.inventory.Inventory cashier) {
		this.cashier = cashier;
	}
}

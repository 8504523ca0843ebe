package app.client;

/**
 * The client with the inventory that is refreshed after a game is joined and reloaded after a
 * promo code is redeemed: the same inventory as {@link ClientWrapper#cashier}.
 */
public abstract class ClientBase extends ClientWrapper {
	public final app.inventory.Inventory inventory;

	public ClientBase(app.inventory.Inventory inventory) {
		super(inventory);
		this.inventory = inventory;
	}
}

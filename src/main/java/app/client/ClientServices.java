package app.client;

/**
 * The client as the login screens reach it through the context: after a login its inventory
 * ({@link ClientWrapper#cashier}) is brought up to date.
 */
public abstract class ClientServices extends ClientBase {
	public ClientServices(app.inventory.Inventory inventory) {
		super(inventory);
	}
}

package app.orders;

/**
 * One place in a player's order book: the order it holds.
 */
public final class OrderSlot {

	/** An order given to a player, and whether it has been carried out. */
	public static final class Order {
		public final String name;
		public boolean completed;

		public Order(String name) {
			this.name = name;
		}
	}

	public final Order order;

	public OrderSlot(Order order) {
		this.order = order;
	}
}

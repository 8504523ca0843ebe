package app.orders;

import app.collect.ObjectList;

/**
 * The orders of a player, one slot each, in the order they were given; the map overlay lists
 * those not yet completed in the player's tooltip.
 */
public final class OrderBook {

	/** The slots of the book. */
	public static final class Slots {
		public final ObjectList entries = new ObjectList(8, true);

		public Object get(int index) {
			return this.entries.get(index);
		}
	}

	public final Slots slots = new Slots();

	/** The text that stands for the order in slot index. */
	public String describe(int index) {
		return ((OrderSlot) this.slots.get(index)).order.name;
	}
}

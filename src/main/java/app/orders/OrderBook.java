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

	/**
	 * Whether the player takes a target at the location now: only while an order of the book is
	 * not yet completed (a target is taken for an open order).
	 */
	public boolean accepts(app.codec.Vec3i location) {
		for (int i = 0; i < this.slots.entries.size; i++) {
			if (!((OrderSlot) this.slots.get(i)).order.completed) {
				return true;
			}
		}
		return false;
	}

	/** The text that stands for the order in slot index. */
	public String describe(int index) {
		return ((OrderSlot) this.slots.get(index)).order.name;
	}
}

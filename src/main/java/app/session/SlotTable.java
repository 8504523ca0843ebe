package app.session;

import app.collect.ObjectList;
import app.model.Binding;

/**
 * The slots of a session's packs, each bound to the pack's key and value; the pack loader sends
 * every bound pack in one request. Reads and changes hold the lock.
 */
public final class SlotTable {

	public final Object lock = new Object();

	private final ObjectList slots = new ObjectList(8, true);

	/** One slot of the table and what it is bound to. */
	public static final class Slot {
		public Binding binding;

		public Slot(Binding binding) {
			this.binding = binding;
		}
	}

	public int size() {
		return this.slots.size;
	}

	public Slot slotAt(int index) {
		return (Slot) this.slots.get(index);
	}
}

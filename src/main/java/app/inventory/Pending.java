package app.inventory;

import java.util.LinkedHashMap;

/**
 * What is queued on the inventory (Inventory.enqueue: a key, such as the login's success, with
 * its value or null) until it is flushed. Flushing empties the queue and, when anything was
 * queued, has the inventory sync its balances with the server, which alone says what the user
 * holds.
 */
public final class Pending {
	private final Inventory owner;
	private final LinkedHashMap<String, Object> entries = new LinkedHashMap<>();

	public Pending(Inventory owner) {
		this.owner = owner;
	}

	public synchronized void put(String key, Object value) {
		entries.put(key, value);
	}

	public void flush() {
		boolean queued;
		synchronized (this) {
			queued = !entries.isEmpty();
			entries.clear();
		}
		if (queued) {
			owner.refresh();
		}
	}
}

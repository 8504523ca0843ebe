package app.proto;

import app.collect.ObjectList;

/**
 * The keys of the records that a sync still has to fetch, in the order they were found.
 */
public final class KeyList {
	public final ObjectList keys;

	public KeyList(long capacity) {
		this.keys = new ObjectList((int) capacity, true);
	}

	public final void add(Object key) {
		keys.add(key);
	}

	/** Whether an equal key is in the list. */
	public final boolean contains(Object key) {
		return keys.contains(key, false);
	}

	public final Object get(long index) {
		return keys.get((int) index);
	}
}

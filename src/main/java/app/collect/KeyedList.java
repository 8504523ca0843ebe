package app.collect;

/**
 * Entries kept in order in list and found by key through map; callers change both together.
 */
public final class KeyedList {
	public final ObjectList list;
	public final ObjectMap map;

	public KeyedList(int capacity) {
		this.list = new ObjectList(capacity, true);
		this.map = new ObjectMap(capacity);
	}

	/** Drops the key's entry from both the map and the list. */
	public final void remove(Object key) {
		Object entry = this.map.remove(key);
		if (entry != null) {
			this.list.removeValue(entry, true);
		}
	}
}

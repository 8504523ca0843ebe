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
}

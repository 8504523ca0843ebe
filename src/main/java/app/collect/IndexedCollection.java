package app.collect;

/**
 * Values that are read by their index; list holds them.
 */
public final class IndexedCollection {
	public final ObjectList list;

	public IndexedCollection(int capacity) {
		this.list = new ObjectList(capacity, true);
	}

	public final Object getValue(int index) {
		return list.get(index);
	}
}

package app.collect;

/**
 * A set of items, such as the unit types that may be assigned to automatic roles.
 */
public final class ItemSet {
	private final ObjectHashSet items;

	public ItemSet(int capacity) {
		this.items = new ObjectHashSet(capacity);
	}

	/**
	 * Adds the item; false when it was there already.
	 */
	public final boolean add(Object item) {
		return this.items.add(item);
	}

	public final boolean contains(Object item) {
		return this.items.contains(item);
	}
}

package app.collect;

/**
 * Ids waiting in order; ids holds them, oldest first.
 */
public final class IdQueue {
	public final LongList ids;

	public IdQueue(int capacity) {
		this.ids = new LongList(capacity);
	}

	/** Removes and returns the id at index; the later ids move up by one. */
	public final long removeAt(int index) {
		return ids.removeAt(index);
	}

	/** Removes the first occurrence of id; false when it is not queued. */
	public final boolean removeValue(long id) {
		return ids.removeValue(id);
	}
}

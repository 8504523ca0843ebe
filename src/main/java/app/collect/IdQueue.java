package app.collect;

/**
 * Ids waiting in order; ids holds them, oldest first. The ids are those of a Builder's id set
 * (kind 6: ordered ids and their lookup, as the AI's spare units in TerrainSettings.buffer), so
 * what the set gains the queue offers, and a removal here keeps both in step.
 */
public final class IdQueue {
	public final LongList ids;
	public final Builder set;

	public IdQueue(Builder set) {
		this.set = set;
		this.ids = (LongList) set.primary;
	}

	/** Removes and returns the id at index; the later ids move up by one. */
	public final long removeAt(int index) {
		long id = ids.get(index);
		set.removeAt(index);
		return id;
	}

	/** Removes the first occurrence of id; false when it is not queued. */
	public final boolean removeValue(long id) {
		boolean queued = ((LongHashSet) set.secondary).contains(id);
		set.removeValue(id);
		return queued;
	}
}

package app.collect;

/**
 * A {@link CountMap} under the name its owners give it: counts per region, resource or key, with
 * the increments and lookups those owners use.
 */
public final class OwnerInfo extends CountMap {
	public OwnerInfo(int capacity) {
		super(capacity);
	}

	public OwnerInfo(int capacity, float loadFactor) {
		super(capacity, loadFactor);
	}

	/** Adds amount to the count of key, which starts at 0. */
	public final void add(int amount, Object key) {
		addCount(amount, key);
	}

	public final int get(Object key, int defaultValue) {
		return countOf(key, defaultValue);
	}

	public final int countAt(Object key, int defaultValue) {
		return countOf(key, defaultValue);
	}

	/** Adds delta to the count of key and returns the count it had before. */
	public final int countWithDelta(int delta, Object key) {
		int count = countOf(key, 0);
		set(key, count + delta);
		return count;
	}

	/** Adds delta to the count of key and returns the new count. */
	public final int increment(int delta, Object key) {
		int count = countOf(key, 0) + delta;
		set(key, count);
		return count;
	}
}

package app.collect;

/**
 * Map from objects to int counts; a key without an entry counts as the given default. The table
 * work is done by ByteBuffer2, which holds the counts as Integer values.
 */
public class CountMap extends ByteBuffer2 {
	public CountMap(int capacity) {
		super(capacity);
	}

	public CountMap(int capacity, float loadFactor) {
		super(capacity, loadFactor);
	}

	public final boolean contains(Object key) {
		return containsKey(key);
	}

	/** Returns the count of key, or defaultValue when the key has none. */
	public final int countOf(Object key, int defaultValue) {
		Object count = get(key);
		return count != null ? (Integer) count : defaultValue;
	}

	public final int getOrDefault(Object key, int defaultValue) {
		return countOf(key, defaultValue);
	}

	public final void set(Object key, int count) {
		put(key, Integer.valueOf(count));
	}

	public final void put(Object key, int count) {
		set(key, count);
	}

	/** Adds delta to the count of key, which starts at 0. */
	public final void addCount(int delta, Object key) {
		set(key, countOf(key, 0) + delta);
	}
}

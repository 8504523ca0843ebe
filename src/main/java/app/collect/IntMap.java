package app.collect;

/**
 * Map from keys to int values; a key without an entry reads as the given default. The table work
 * is done by ByteBuffer2, which holds the values as Integers.
 */
public final class IntMap<K> extends ByteBuffer2<Integer> {
	public IntMap(int capacity) {
		super(capacity);
	}

	/** Returns the value of key, or defaultValue when the key has none. */
	public final int get(K key, int defaultValue) {
		Integer value = get(key);
		return value != null ? value : defaultValue;
	}

	public final void put(K key, int value) {
		put(key, Integer.valueOf(value));
	}
}

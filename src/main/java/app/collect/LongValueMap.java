package app.collect;

/**
 * Map from long keys to long values; a key without an entry reads as the given default.
 */
public final class LongValueMap {
	public final LongKeyMap map;

	public LongValueMap(int capacity) {
		this.map = new LongKeyMap(capacity);
	}

	public final void put(long key, long value) {
		map.put(key, Long.valueOf(value));
	}

	/** Returns the value of key, or defaultValue when the key has none. */
	public final long get(long key, long defaultValue) {
		Object value = map.get(key);
		return value != null ? (Long) value : defaultValue;
	}
}

package cache;

/**
 * Cache that a lookup falls back to when the main map misses: the value stored under the key,
 * or null.
 */
public interface ValueCache {

	Object get(Object key);

	/** Records the key as just used: a value held under it is kept for a new full time. */
	void add(Object key);
}

package cache;

/**
 * Cache that a lookup falls back to when the main map misses: the value stored under the key,
 * or null.
 */
public interface ValueCache {

	Object get(Object key);
}

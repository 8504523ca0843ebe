package cache;

/**
 * The client's store of cached server data.
 */
public interface CacheStore {
}

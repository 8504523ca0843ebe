package cache;

import ids.Lookup;

/**
 * The cache kept on this device; index finds the cached entries of a category.
 */
public final class LocalCache implements CacheStore {
	public final Lookup index;

	public LocalCache(Lookup index) {
		this.index = index;
	}
}

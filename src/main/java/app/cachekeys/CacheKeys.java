package app.cachekeys;

import app.pending.StampKey;

/**
 * Keys of the localized caches that the network manager keeps, one cache per key.
 */
public final class CacheKeys {

    /**
     * The cache of the entries loaded with the statistics.
     */
    public static final StampKey STAMP = StampKey.FIRST;

    private CacheKeys() {
    }
}

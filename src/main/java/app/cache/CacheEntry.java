/*
 * Pairs a cached value with its expiry time, taken from the owning cache's ttl when the entry is
 * created.
 */
package app.cache;

import app.time.DateTime;

/**
 * Wrapper to bundle value with expiry time.
 */
public final class CacheEntry {

  public final TimedLruCache owner;
  public Object value;
  public long expiresAt;

  public CacheEntry(final TimedLruCache cache, final Object object) {
    owner = cache;
    value = object;
    // A ttl of Long.MAX_VALUE means no expiry and skips the addition, which would otherwise
    // overflow.
    if (cache.ttl == Long.MAX_VALUE) {
      expiresAt = Long.MAX_VALUE;
    } else {
      expiresAt = DateTime.currentMillis() + cache.ttl;
    }
  }
}

package app.cache;

import app.account.Account;
import app.collect.OrderedStore;
import app.time.DateTime;
import app.ui12.MultiCallback;

/**
 * LRU (Least Recently Used) cache with TTL (Time-To-Live).
 */
public final class TimedLruCache implements cache.ValueCache {

  /**
   * Insertion-ordered store: the first item is the least recently used and is evicted first.
   */
  public final OrderedStore map;
  public final long ttl;
  public final int maxSize;
  public MultiCallback listener;

  /**
   * Instantiates a new Timed cache.
   *
   * @param maxSize the max size
   */
  public TimedLruCache(final int maxSize) {
    // Long.MAX_VALUE as ttl means entries never expire.
    this(maxSize, Long.MAX_VALUE);
  }

  /**
   * Instantiates a new Timed cache.
   *
   * @param maxSize the max size
   * @param ttl the ttl
   */
  public TimedLruCache(final int maxSize, final long ttl) {
    this.map = new OrderedStore(maxSize);
    this.maxSize = maxSize;
    this.ttl = ttl;
  }

  /**
   * Remove.
   *
   * @param key the key
   */
  public synchronized void remove(final Object key) {
    // Renderers are paused only while a listener is set; without one, values are removed with no
    // side effect.
    if (listener != null) {
      final CacheEntry entry = (CacheEntry) map.order.get(key);
      if (entry != null) {
        // Pause the renderer of the account being dropped.
        final Account acc = (Account) entry.value;
        if (acc != null && acc.renderer != null) {
          acc.renderer.pause();
        }
      }
    }
    map.remove(key);
  }

  /** Evict all. */
  public synchronized void evictAll() {
    if (listener != null) {
      for (int i = 0; i < map.list.size; i++) {
        final CacheEntry entry = (CacheEntry) map.getValue(i);
        if (entry != null) {
          final Account acc = (Account) entry.value;
          if (acc != null && acc.renderer != null) {
            acc.renderer.pause();
          }
        }
      }
    }
    map.clear();
  }

  /**
   * Get object.
   *
   * @param key the key
   * @return the object
   */
  public synchronized Object get(final Object key) {
    final CacheEntry entry = (CacheEntry) map.order.get(key);
    if (entry == null) {
      return null;
    } else if (DateTime.currentMillis() >= entry.expiresAt) {
      // Expired entries are dropped when read, not on a timer, so they still count toward maxSize
      // and containsKey.
      remove(key);
      return null;
    } else {
      // Removing and adding again moves the key to the end, marking it most recently used.
      map.remove(key); // Shift to end
      map.put(key, entry);
      return entry.value;
    }
  }

  /**
   * Records the key as just used: its entry moves to the end (most recently used) with a fresh
   * ttl; a key that isn't held stays absent.
   *
   * @param key the key
   */
  public synchronized void add(final Object key) {
    final CacheEntry entry = (CacheEntry) map.order.get(key);
    if (entry != null) {
      map.remove(key);
      map.put(key, new CacheEntry(this, entry.value));
    }
  }

  /**
   * Contains key.
   *
   * @param key the key
   * @return the boolean
   */
  public synchronized boolean containsKey(final Object key) {
    // Ignores expiry: an expired key still reports true until get or put touches it.
    return map.order.containsKey(key);
  }

  /**
   * Put.
   *
   * @param key the key
   * @param val the val
   */
  public synchronized void put(final Object key, final Object val) {
    final CacheEntry entry = (CacheEntry) map.order.get(key);
    if (entry == null) {
      // With maxSize 0 or less this loop would run on an empty store, so maxSize must be positive.
      while (map.list.size >= maxSize) { // Evict least recently accessed
        remove(map.list.get(0));
      }
      if (listener != null && val != null) {
        final Account acc = (Account) val;
        if (acc != null && acc.renderer != null) {
          // The new value's renderer is retained before storing, and in the update branch before
          // the old one is paused, so a value that is put again is not left paused.
          acc.renderer.retainWith(null);
        }
      }
      map.put(key, new CacheEntry(this, val)); // Append to end
    } else {
      if (listener != null) {
        if (val != null) {
          final Account acc = (Account) val;
          if (acc != null && acc.renderer != null) {
            acc.renderer.retainWith(null);
          }
        }
        if (entry.value != null) {
          final Account acc = (Account) entry.value;
          if (acc != null && acc.renderer != null) {
            acc.renderer.pause();
          }
        }
      }
      entry.value = val;
      // Replacing a value restarts its lifetime, like a new entry.
      if (ttl == Long.MAX_VALUE) {
        entry.expiresAt = Long.MAX_VALUE;
      } else {
        entry.expiresAt = DateTime.currentMillis() + ttl;
      }
      map.remove(key); // Shift to end
      map.put(key, entry);
    }
  }
}

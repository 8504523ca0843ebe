/*
 * Holds a string per market, with a fallback default. The ordered store is created on the first
 * put and dropped by clear. Lookups, puts and clear are synchronized on the instance. Equality,
 * hash and text come from the default value alone, so two entitlements with different types or
 * stored values are equal when their defaults match.
 */
package app.purchase;

import app.collect.OrderedStore;
import app.editor2.Dispatcher;
import app.system.Market;
import app.ui7.ObjectCodec;

public final class Entitlement {
  public static final ObjectCodec FACTORY = new ObjectCodec(12);
  public static final Dispatcher CACHE = new Dispatcher(13);
  public String defaultValue;

  public OrderedStore store;
  public final ProductType type;

  public Entitlement(final String defaultValue, final ProductType type) {
    this.defaultValue = defaultValue;
    this.type = type;
  }

  public synchronized void clear() {
    store = null;
  }

  public synchronized String getOrDefault(final Market key) {
    return containsKey(key) ? get(key) : defaultValue;
  }

  public synchronized String get(final Market key) {
    return store == null ? null : (String) store.order.lookup(key);
  }

  public synchronized boolean containsKey(final Market key) {
    return store != null && store.order.has(key);
  }

  public synchronized void put(final Market key, final String value) {
    if (store == null) store = new OrderedStore(8);
    store.put(key, value);
  }

  @Override
  public boolean equals(final Object o) {
    return o != null && o instanceof Entitlement && defaultValue.equals(((Entitlement) o).defaultValue);
  }

  @Override
  public int hashCode() {
    return defaultValue.hashCode();
  }

  @Override
  public String toString() {
    return defaultValue;
  }
}

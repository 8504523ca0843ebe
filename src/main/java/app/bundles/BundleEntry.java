package app.bundles;

import app.ids.Value;

/**
 * One requested bundle of a pack: the key it is stored under and the value bound to it.
 */
public final class BundleEntry extends Value {
	public final Object key;
	public final Object value;

	public BundleEntry(Object key, Object value) {
		super(key instanceof Comparable ? (Comparable) key : null);
		this.key = key;
		this.value = value;
	}
}

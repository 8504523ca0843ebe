package app.bundles;

/**
 * One requested bundle of a pack: the key it is stored under and the value bound to it.
 */
public final class BundleEntry {
	public final Object key;
	public final Object value;

	public BundleEntry(Object key, Object value) {
		this.key = key;
		this.value = value;
	}
}

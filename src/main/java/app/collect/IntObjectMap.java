package app.collect;

/**
 * Linear-probing map from int keys to objects: a LongKeyMap whose keys are ints (an int key
 * widens to the long key of the same value), with a read that falls back to a default.
 */
public final class IntObjectMap extends LongKeyMap {

	public IntObjectMap(int initialCapacity) {
		super(initialCapacity);
	}

	public IntObjectMap(int initialCapacity, float loadFactor) {
		super(initialCapacity, loadFactor);
	}

	/** Returns the value of key, or defaultValue when the key is absent. */
	public final Object get(int key, Object defaultValue) {
		return containsKey(key) ? get(key) : defaultValue;
	}
}

package app.collections;

import app.collect.ByteBuffer2;

/**
 * A hash map of values by key, such as a mission's objects and units by their keys.
 */
public class HashTable extends ByteBuffer2 {
	public HashTable(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * loadFactor must lie strictly between 0 and 1.
	 */
	public HashTable(int initialCapacity, float loadFactor) {
		super(initialCapacity, loadFactor);
	}
}

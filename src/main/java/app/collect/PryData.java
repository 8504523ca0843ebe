package app.collect;

import java.util.Arrays;

/**
 * Small map from int keys to int values; a key that was never put reads as 0. Keys are kept in
 * insertion order and looked up by a linear scan, so it suits a handful of keys.
 */
public final class PryData {
	public int[] keys;
	public int[] values;
	public int size;

	public PryData(int initialCapacity) {
		keys = new int[Math.max(initialCapacity, 1)];
		values = new int[keys.length];
	}

	/** The value stored for the key, 0 when there is none. */
	public final int get(int key) {
		int index = indexOf(key);
		return index >= 0 ? values[index] : 0;
	}

	/** Stores the value for the key, replacing any earlier one. The arrays double when full. */
	public final void put(int key, int value) {
		int index = indexOf(key);
		if (index >= 0) {
			values[index] = value;
			return;
		}
		if (size == keys.length) {
			keys = Arrays.copyOf(keys, size * 2);
			values = Arrays.copyOf(values, size * 2);
		}
		keys[size] = key;
		values[size] = value;
		size++;
	}

	private int indexOf(int key) {
		int[] keys = this.keys;
		for (int i = 0; i < size; i++) {
			if (keys[i] == key) {
				return i;
			}
		}
		return -1;
	}
}

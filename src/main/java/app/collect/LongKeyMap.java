package app.collect;

/**
 * Linear-probing map from long keys to objects. Slot key 0 means empty, so the value of key 0
 * lives in zeroValue, flagged by hasZeroValue, and still counts toward size.
 */
public class LongKeyMap {
	public final float loadFactor;
	public int threshold;
	public int mask;
	public int shift;
	public int size;
	public long[] keys;
	public Object[] values;
	public boolean hasZeroValue;
	public Object zeroValue;

	public LongKeyMap(int initialCapacity) {
		this(initialCapacity, 0.8f);
	}

	/**
	 * loadFactor must lie strictly between 0 and 1, so the table always keeps a free slot and
	 * every probe loop ends.
	 */
	public LongKeyMap(int initialCapacity, float loadFactor) {
		if (loadFactor <= 0 || loadFactor >= 1)
			throw new IllegalArgumentException("loadFactor must be > 0 and < 1: " + loadFactor);
		this.loadFactor = loadFactor;
		int tableSize = HashSupport.tableSize(initialCapacity, loadFactor);
		threshold = (int) (tableSize * loadFactor);
		mask = tableSize - 1;
		shift = Long.numberOfLeadingZeros(mask);
		keys = new long[tableSize];
		values = new Object[tableSize];
	}

	// Fibonacci hashing as in LongHashSet: the top bits of the product index the table.
	private int hashIndex(long key) {
		return (int) ((key ^ key >>> 32) * -7046029254386353131L >>> shift);
	}

	/** Returns the key's slot, or -(free slot + 1) when the key is absent. Not for key 0. */
	public final int locate(long key) {
		long[] keys = this.keys;
		int slot = hashIndex(key);
		while (true) {
			long other = keys[slot];
			if (other == 0)
				return -(slot + 1);
			if (other == key)
				return slot;
			slot = (slot + 1) & mask;
		}
	}

	public final boolean containsKey(long key) {
		return key == 0 ? hasZeroValue : locate(key) >= 0;
	}

	public final boolean contains(long key) {
		return containsKey(key);
	}

	public final void set(long key, Object value) {
		put(key, value);
	}

	/** Returns the value of key, or null. */
	public final Object get(long key) {
		if (key == 0)
			return hasZeroValue ? zeroValue : null;
		int index = locate(key);
		return index >= 0 ? values[index] : null;
	}

	/** Stores value under key and returns the value it replaces, or null. */
	public final Object put(long key, Object value) {
		if (key == 0) {
			Object old = zeroValue;
			zeroValue = value;
			if (!hasZeroValue) {
				hasZeroValue = true;
				size++;
			}
			return old;
		}
		int index = locate(key);
		if (index >= 0) {
			Object old = values[index];
			values[index] = value;
			return old;
		}
		index = -(index + 1);
		keys[index] = key;
		values[index] = value;
		if (++size >= threshold)
			resize(keys.length << 1);
		return null;
	}

	/** Removes key and returns its value, or null when it is absent. */
	public final Object remove(long key) {
		if (key == 0) {
			if (!hasZeroValue)
				return null;
			Object old = zeroValue;
			zeroValue = null;
			hasZeroValue = false;
			size--;
			return old;
		}
		int index = locate(key);
		if (index < 0)
			return null;
		long[] keys = this.keys;
		Object[] values = this.values;
		Object old = values[index];
		// Later entries of the same probe run move back into the freed slot, so lookups that pass
		// through it still find them.
		int mask = this.mask;
		int next = (index + 1) & mask;
		while ((key = keys[next]) != 0) {
			int placement = hashIndex(key);
			if (((next - placement) & mask) > ((index - placement) & mask)) {
				keys[index] = key;
				values[index] = values[next];
				index = next;
			}
			next = (next + 1) & mask;
		}
		keys[index] = 0;
		values[index] = null;
		size--;
		return old;
	}

	/** Removes every entry; the table keeps its capacity. */
	public final void clear() {
		if (size == 0)
			return;
		java.util.Arrays.fill(keys, 0L);
		java.util.Arrays.fill(values, null);
		zeroValue = null;
		hasZeroValue = false;
		size = 0;
	}

	private void resize(int newCapacity) {
		long[] oldKeys = this.keys;
		Object[] oldValues = this.values;
		threshold = (int) (newCapacity * loadFactor);
		mask = newCapacity - 1;
		shift = Long.numberOfLeadingZeros(mask);
		keys = new long[newCapacity];
		values = new Object[newCapacity];
		for (int i = 0; i < oldKeys.length; i++) {
			long key = oldKeys[i];
			if (key != 0) {
				int slot = hashIndex(key);
				while (keys[slot] != 0)
					slot = (slot + 1) & mask;
				keys[slot] = key;
				values[slot] = oldValues[i];
			}
		}
	}

	@Override
	public final String toString() {
		// Example: {0=a, 7=b}; key 0 first, then the table order.
		StringBuilder text = new StringBuilder("{");
		boolean first = true;
		if (hasZeroValue) {
			text.append("0=").append(zeroValue);
			first = false;
		}
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] == 0)
				continue;
			if (!first)
				text.append(", ");
			first = false;
			text.append(keys[i]).append('=').append(values[i] == this ? "(this)" : values[i]);
		}
		return text.append('}').toString();
	}
}

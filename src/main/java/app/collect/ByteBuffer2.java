package app.collect;

import java.util.Arrays;

/**
 * Linear-probing map from object keys to values. keys and values are parallel tables: the value
 * of the key in slot i is values[i]. A null key is stored as HashSupport.NULL_KEY, and a null
 * slot in keys marks an empty one.
 */
public class ByteBuffer2<V> {
	public final float loadFactor;
	public int threshold;
	public int mask;
	public int shift;
	public int size;
	public Object[] keys;
	public Object[] values;

	public ByteBuffer2(int initialCapacity) {
		this(initialCapacity, 0.8f);
	}

	/**
	 * loadFactor must lie strictly between 0 and 1 so at least one slot stays free and probing
	 * stops.
	 */
	public ByteBuffer2(int initialCapacity, float loadFactor) {
		if (loadFactor <= 0 || loadFactor >= 1)
			throw new IllegalArgumentException("loadFactor must be > 0 and < 1: " + loadFactor);
		this.loadFactor = loadFactor;
		int tableSize = HashSupport.tableSize(initialCapacity, loadFactor);
		threshold = (int) (tableSize * loadFactor);
		mask = tableSize - 1;
		shift = Long.numberOfLeadingZeros(mask);
		keys = new Object[tableSize];
		values = new Object[tableSize];
	}

	/** A null key always starts probing at slot 0. */
	public final int hashIndex(Object key) {
		return key == null || key == HashSupport.NULL_KEY ? 0
				: (int) ((long) key.hashCode() * -7046029254386353131L >>> shift);
	}

	// Returns the key's slot, or -(free slot + 1) when the key is absent
	public final int findSlot(Object key) {
		Object[] keys = this.keys;
		Object stored = key != null ? key : HashSupport.NULL_KEY;
		int slot = hashIndex(key);
		while (true) {
			Object other = keys[slot];
			if (other == null)
				return -(slot + 1);
			if (other == stored || other.equals(stored))
				return slot;
			slot = (slot + 1) & mask;
		}
	}

	/** Returns the slot of the key in keys and values, or -1 when the key is absent. */
	public final int indexOf(Object key) {
		int index = findSlot(key);
		return index >= 0 ? index : -1;
	}

	public final boolean containsKey(Object key) {
		return findSlot(key) >= 0;
	}

	/** Returns the value stored under key, or null. */
	public final V get(Object key) {
		int index = findSlot(key);
		return index >= 0 ? (V) values[index] : null;
	}

	public final V find(Object key) {
		return get(key);
	}

	/** Stores value under key and returns the value it replaces, or null. */
	public final V put(Object key, Object value) {
		int index = findSlot(key);
		if (index >= 0) {
			Object old = values[index];
			values[index] = value;
			return (V) old;
		}
		index = -(index + 1);
		keys[index] = key != null ? key : HashSupport.NULL_KEY;
		values[index] = value;
		if (++size >= threshold) {
			resize(keys.length << 1);
		}
		return null;
	}

	// Doubling rehashes with hashIndex, which reads the already updated shift.
	private void resize(int newCapacity) {
		Object[] oldKeys = this.keys;
		Object[] oldValues = this.values;
		threshold = (int) (newCapacity * loadFactor);
		mask = newCapacity - 1;
		shift = Long.numberOfLeadingZeros(mask);
		keys = new Object[newCapacity];
		values = new Object[newCapacity];
		for (int i = 0; i < oldKeys.length; i++) {
			Object key = oldKeys[i];
			if (key != null) {
				int slot = hashIndex(key);
				while (keys[slot] != null) {
					slot = (slot + 1) & mask;
				}
				keys[slot] = key;
				values[slot] = oldValues[i];
			}
		}
	}

	/**
	 * Removes the key and returns its value, or null. Backward-shift deletion as in ObjectHashSet,
	 * so lookups never meet a false empty slot.
	 */
	public final V remove(Object key) {
		int index = findSlot(key);
		if (index < 0)
			return null;
		Object[] keys = this.keys;
		Object[] values = this.values;
		Object old = values[index];
		int mask = this.mask;
		int gapSlot = index;
		int slot = (index + 1) & mask;
		Object other;
		while ((other = keys[slot]) != null) {
			int idealSlot = hashIndex(other);
			if (((slot - idealSlot) & mask) > ((gapSlot - idealSlot) & mask)) {
				keys[gapSlot] = other;
				values[gapSlot] = values[slot];
				gapSlot = slot;
			}
			slot = (slot + 1) & mask;
		}
		keys[gapSlot] = null;
		values[gapSlot] = null;
		size--;
		return (V) old;
	}

	public final void clear() {
		if (size == 0)
			return;
		size = 0;
		Arrays.fill(keys, null);
		Arrays.fill(values, null);
	}

	@Override
	public final String toString() {
		// Example: {a=1, b=2}; the order is the table order.
		StringBuilder text = new StringBuilder("{");
		boolean first = true;
		for (int i = 0; i < keys.length; i++) {
			Object key = keys[i];
			if (key == null)
				continue;
			if (!first)
				text.append(", ");
			first = false;
			text.append(key == HashSupport.NULL_KEY ? "(null)" : key == this ? "(this)" : key);
			text.append('=');
			text.append(values[i] == this ? "(this)" : values[i]);
		}
		return text.append('}').toString();
	}
}

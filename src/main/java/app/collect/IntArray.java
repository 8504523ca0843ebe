package app.collect;

import java.util.Arrays;

/**
 * Growable list of ints; items holds the values in slots 0 to size-1.
 */
public class IntArray {
	public int[] items;
	public int size;

	public IntArray(int capacity) {
		this.items = new int[capacity];
	}

	public final void add(int value) {
		if (size == items.length) {
			grow(size + 1);
		}
		items[size++] = value;
	}

	/** Inserts value at index, moving the values from index on one place later. */
	public final void insert(int index, int value) {
		if (index > size) {
			throw new IndexOutOfBoundsException("index can't be > size: " + index + " > " + size);
		}
		if (size == items.length) {
			grow(size + 1);
		}
		System.arraycopy(items, index, items, index + 1, size - index);
		items[index] = value;
		size++;
	}

	public final int get(int index) {
		if (index >= size) {
			throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
		}
		return items[index];
	}

	public final void set(int index, int value) {
		if (index >= size) {
			throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
		}
		items[index] = value;
	}

	/** Returns the index of the first occurrence of value, or -1. */
	public final int indexOf(int value) {
		int[] items = this.items;
		for (int i = 0; i < size; i++) {
			if (items[i] == value) {
				return i;
			}
		}
		return -1;
	}

	/** Removes the value at index, keeping the order of the others, and returns it. */
	public final int removeIndex(int index) {
		if (index >= size) {
			throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
		}
		int[] items = this.items;
		int removed = items[index];
		size--;
		System.arraycopy(items, index + 1, items, index, size - index);
		return removed;
	}

	/** Removes the first occurrence of value; reports whether there was one. */
	public final boolean removeValue(int value) {
		int index = indexOf(value);
		if (index < 0) {
			return false;
		}
		removeIndex(index);
		return true;
	}

	/** Makes room for additional more values without further growth. */
	public final void ensureCapacity(int additional) {
		if (additional < 0) {
			throw new IllegalArgumentException("additionalCapacity must be >= 0: " + additional);
		}
		int needed = size + additional;
		if (needed > items.length) {
			grow(needed);
		}
	}

	// Grows by 1.75 with a floor of 8, or to needed when that is larger.
	private void grow(int needed) {
		int newLength = (int) (size * 1.75f);
		if (newLength < 8) {
			newLength = 8;
		}
		items = Arrays.copyOf(items, newLength < needed ? needed : newLength);
	}

	@Override
	public final String toString() {
		// Example: values 1, 2 print as "[1, 2]".
		StringBuilder builder = new StringBuilder(32).append('[');
		for (int i = 0; i < size; i++) {
			if (i > 0) {
				builder.append(", ");
			}
			builder.append(items[i]);
		}
		return builder.append(']').toString();
	}
}

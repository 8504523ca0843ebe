package app.collect;

import java.util.Arrays;

/**
 * Growable list of longs, mostly piece ids. data holds the values in slots 0 to size-1; count
 * is the same number as size, under the name some callers read. Callers that reset size
 * directly get count back in step at the next change. The object pools name the list with a
 * type argument, which the long values do not use.
 */
public class Buffer2<T> {
	public long[] data;
	public int size;
	// same value as size
	public int count;

	public Buffer2(int capacity) {
		this.data = new long[capacity];
	}

	public final void add(long value) {
		if (size == data.length) {
			grow();
		}
		data[size++] = value;
		count = size;
	}

	// Grows by 1.75 with a floor of 8, as FloatArray does.
	private void grow() {
		int newLength = (int) (size * 1.75f);
		if (newLength < 8) {
			newLength = 8;
		}
		data = Arrays.copyOf(data, newLength);
	}

	/** Inserts value at index, moving the values from index on one place later. */
	public final void insert(int index, long value) {
		if (index > size) {
			throw new IndexOutOfBoundsException("index can't be > size: " + index + " > " + size);
		}
		if (size == data.length) {
			grow();
		}
		System.arraycopy(data, index, data, index + 1, size - index);
		data[index] = value;
		size++;
		count = size;
	}

	public final void addLong(long value) {
		add(value);
	}

	public final long getLong(int index) {
		return get(index);
	}

	public final long valueAt(int index) {
		return get(index);
	}

	public final long timeAt(int index) {
		return get(index);
	}

	public final long get(int index) {
		if (index >= size) {
			throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
		}
		return data[index];
	}

	public final void set(int index, long value) {
		if (index >= size) {
			throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
		}
		data[index] = value;
	}

	/** Removes the value at index, keeping the order of the others, and returns it. */
	public final long removeIndex(int index) {
		if (index >= size) {
			throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
		}
		long[] data = this.data;
		long removed = data[index];
		size--;
		count = size;
		System.arraycopy(data, index + 1, data, index, size - index);
		return removed;
	}

	public final long removeAt(int index) {
		return removeIndex(index);
	}

	/** Removes the first occurrence of value; reports whether there was one. */
	public final boolean removeValue(long value) {
		long[] data = this.data;
		for (int i = 0; i < size; i++) {
			if (data[i] == value) {
				removeIndex(i);
				return true;
			}
		}
		return false;
	}

	public final boolean contains(long value) {
		long[] data = this.data;
		for (int i = size - 1; i >= 0; i--) {
			if (data[i] == value) {
				return true;
			}
		}
		return false;
	}

	public final void clear() {
		size = 0;
		count = 0;
	}

	@Override
	public final String toString() {
		// Example: values 1, 2 print as "[1, 2]".
		StringBuilder builder = new StringBuilder(32).append('[');
		for (int i = 0; i < size; i++) {
			if (i > 0) {
				builder.append(", ");
			}
			builder.append(data[i]);
		}
		return builder.append(']').toString();
	}
}

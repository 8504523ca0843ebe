package app.collect;

import app.actions.IndexedList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Resizable list of objects backed by an array that callers may read directly: items holds the
 * elements in slots 0 to size-1. Every change made through these methods keeps count equal to
 * size; callers read both names. items is created as an Object array, so its elements, not the
 * array, are what a caller may cast. An ordered list keeps the order of the remaining elements
 * on removal; an unordered one moves the last element into the freed slot.
 */
@SuppressWarnings("unchecked")
public class ObjectList<T> implements IndexedList<T> {
	public T[] items;
	public int size;
	// same value as size
	public int count;
	public boolean ordered;

	public ObjectList(int capacity, boolean ordered) {
		this.items = (T[]) new Object[capacity];
		this.ordered = ordered;
	}

	public ObjectList(int capacity) {
		this(capacity, true);
	}

	public ObjectList() {
		this(16, true);
	}

	/** Creates an ordered list holding the elements of the array, in array order. */
	public static <T> ObjectList<T> of(T[] array) {
		ObjectList<T> list = new ObjectList<T>(array.length, true);
		list.addAll(array, array.length);
		return list;
	}

	public static <T> ObjectList<T> ofArray(T[] array) {
		return of(array);
	}

	public static <T> ObjectList<T> fromArray(T[] array) {
		return of(array);
	}

	public final int size() {
		return size;
	}

	public final int getSize() {
		return size;
	}

	/** True when the list holds at least one element. */
	public final boolean notEmpty() {
		return size > 0;
	}

	public final void add(Object value) {
		T[] data = this.items;
		if (size == data.length) {
			data = grow(size + 1);
		}
		data[size++] = (T) value;
		count = size;
	}

	public final void add(int index, Object value) {
		insert(index, value);
	}

	public final void append(Object value) {
		add(value);
	}

	/** Adds value unless unique is set and an equal value is already held; reports whether it was added. */
	public final boolean insert(Object value, boolean unique) {
		if (unique && contains(value, false)) {
			return false;
		}
		add(value);
		return true;
	}

	public final void addAll(ObjectList<? extends T> list) {
		addAll(list.items, 0, list.size);
	}

	public final void addAll(Object[] array, int length) {
		addAll(array, 0, length);
	}

	private void addAll(Object[] array, int start, int length) {
		int needed = size + length;
		T[] data = this.items;
		if (needed > data.length) {
			data = grow(needed);
		}
		System.arraycopy(array, start, data, size, length);
		size = needed;
		count = size;
	}

	/** Replaces this list's elements by those of the other list. */
	public final void copyFrom(ObjectList<? extends T> list) {
		clear();
		addAll(list);
	}

	public final T get(int index) {
		if (index >= size) {
			throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
		}
		return items[index];
	}

	public final T getItem(int index) {
		return get(index);
	}

	public final T getValue(int index) {
		return get(index);
	}

	public final T itemAt(int index) {
		return get(index);
	}

	public final T peek(int index) {
		return get(index);
	}

	/** Replaces the element at index; at index size it appends, as TextRope.append writes its styles. */
	public final void set(int index, Object value) {
		if (index == size) {
			add(value);
			return;
		}
		if (index >= size) {
			throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
		}
		items[index] = (T) value;
	}

	/** Inserts value at index, moving the elements from index on one place later. */
	public final void insert(int index, Object value) {
		if (index > size) {
			throw new IndexOutOfBoundsException("index can't be > size: " + index + " > " + size);
		}
		T[] data = this.items;
		if (size == data.length) {
			data = grow(size + 1);
		}
		if (ordered) {
			System.arraycopy(data, index, data, index + 1, size - index);
		} else {
			data[size] = data[index];
		}
		data[index] = (T) value;
		size++;
		count = size;
	}

	/** Inserts a flag; without it insert(int, Object) and insert(Object, boolean) would both match. */
	public final void insert(int index, boolean flag) {
		insert(index, (Object) Boolean.valueOf(flag));
	}

	public final void insertAt(int index, Object value) {
		insert(index, value);
	}

	/** Moves the element at from to index to, shifting the elements in between by one. */
	public final void move(int from, int to) {
		T value = removeIndex(from);
		insert(to, value);
	}

	public final void swap(int first, int second) {
		if (first >= size) {
			throw new IndexOutOfBoundsException("first can't be >= size: " + first + " >= " + size);
		}
		if (second >= size) {
			throw new IndexOutOfBoundsException("second can't be >= size: " + second + " >= " + size);
		}
		T[] data = this.items;
		T value = data[first];
		data[first] = data[second];
		data[second] = value;
	}

	/** identity compares with ==, otherwise with equals. */
	public final boolean contains(Object value, boolean identity) {
		return indexOf(value, identity) >= 0;
	}

	public final boolean contains(Object value) {
		return contains(value, false);
	}

	/** Returns the index of the first matching element, or -1. identity compares with ==. */
	public final int indexOf(Object value, boolean identity) {
		T[] data = this.items;
		if (identity || value == null) {
			for (int i = 0, n = size; i < n; i++) {
				if (data[i] == value) {
					return i;
				}
			}
		} else {
			for (int i = 0, n = size; i < n; i++) {
				if (value.equals(data[i])) {
					return i;
				}
			}
		}
		return -1;
	}

	public final int findIndex(Object value, boolean identity) {
		return indexOf(value, identity);
	}

	/** The first element whose id (SlotFactory.id) equals the reference by value, or null. */
	public final T find(app.ids.Value ref) {
		for (int i = 0, n = size; i < n; i++) {
			if (items[i] instanceof app.ids.SlotFactory && ref.equals(((app.ids.SlotFactory) items[i]).id())) {
				return items[i];
			}
		}
		return null;
	}

	public final int search(Object value, boolean identity) {
		return indexOf(value, identity);
	}

	/** Removes the first matching element; reports whether one was found. */
	public final boolean removeValue(Object value, boolean identity) {
		int index = indexOf(value, identity);
		if (index < 0) {
			return false;
		}
		removeIndex(index);
		return true;
	}

	public final boolean remove(Object value, boolean identity) {
		return removeValue(value, identity);
	}

	public final boolean erase(Object value, boolean identity) {
		return removeValue(value, identity);
	}

	/** Removes and returns the element at index. */
	public final T removeIndex(int index) {
		if (index >= size) {
			throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
		}
		T[] data = this.items;
		T value = data[index];
		size--;
		count = size;
		if (ordered) {
			System.arraycopy(data, index + 1, data, index, size - index);
		} else {
			data[index] = data[size];
		}
		data[size] = null;
		return value;
	}

	public final T removeAt(int index) {
		return removeIndex(index);
	}

	public final T remove(int index) {
		return removeIndex(index);
	}

	/** Drops the elements from newSize on; a larger newSize changes nothing. */
	public final void truncate(int newSize) {
		if (newSize < 0) {
			throw new IllegalArgumentException("newSize must be >= 0: " + newSize);
		}
		if (size <= newSize) {
			return;
		}
		Arrays.fill(items, newSize, size, null);
		size = newSize;
		count = size;
	}

	public final void clear() {
		Arrays.fill(items, 0, size, null);
		size = 0;
		count = 0;
	}

	public final void reset() {
		clear();
	}

	/** Sets the capacity of the backing array to newCapacity, keeping the elements that fit. */
	public final T[] resize(int newCapacity) {
		T[] data = (T[]) new Object[newCapacity];
		System.arraycopy(items, 0, data, 0, Math.min(size, newCapacity));
		this.items = data;
		if (size > newCapacity) {
			size = newCapacity;
			count = size;
		}
		return data;
	}

	/** Makes room for at least needed elements, growing by 1.75 with a floor of 8. */
	private T[] grow(int needed) {
		int newLength = (int) (size * 1.75f);
		if (newLength < 8) {
			newLength = 8;
		}
		return resize(newLength < needed ? needed : newLength);
	}

	public final void reverse() {
		T[] data = this.items;
		for (int i = 0, last = size - 1, n = size / 2; i < n; i++) {
			int other = last - i;
			T value = data[i];
			data[i] = data[other];
			data[other] = value;
		}
	}

	public final void sort(Comparator comparator) {
		Arrays.sort(items, 0, size, comparator);
	}

	public final void sortBy(Comparator comparator) {
		sort(comparator);
	}

	/** Returns a new array of the given component type holding the elements. */
	public final <V> V[] toArray(Class<V> type) {
		V[] result = (V[]) java.lang.reflect.Array.newInstance(type, size);
		System.arraycopy(items, 0, result, 0, size);
		return result;
	}

	/** Copies the elements into the start of target, which must hold at least size elements. */
	public final void toArray(Object[] target) {
		System.arraycopy(items, 0, target, 0, size);
	}

	public final void copyInto(Object[] target) {
		toArray(target);
	}

	public final void copyTo(Object[] target) {
		toArray(target);
	}

	@Override
	public String toString() {
		// Example: elements "a", "b" print as "[a, b]".
		if (size == 0) {
			return "[]";
		}
		StringBuilder builder = new StringBuilder(32);
		builder.append('[');
		builder.append(items[0]);
		for (int i = 1; i < size; i++) {
			builder.append(", ");
			builder.append(items[i]);
		}
		builder.append(']');
		return builder.toString();
	}
}

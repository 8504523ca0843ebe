package app.collect;

/**
 * Objects that are read by their index; buffer holds them.
 */
public final class IndexedArray {
	public final ObjectList buffer;

	public IndexedArray(int capacity) {
		this.buffer = new ObjectList(capacity, true);
	}

	public final Object get(int index) {
		return buffer.get(index);
	}
}

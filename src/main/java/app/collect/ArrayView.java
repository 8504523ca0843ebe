package app.collect;

/**
 * Read-only view of a list that its owner keeps and changes.
 */
public final class ArrayView {
	public final ObjectList list;

	public ArrayView(ObjectList list) {
		this.list = list;
	}

	public final Object get(int index) {
		return list.get(index);
	}
}

package app.collect;

/**
 * Object map under the name the ordered stores use; the table work is done by ByteBuffer2.
 */
public final class NodeGroup<V> extends ByteBuffer2<V> {
	/** number of entries asked for at creation */
	public final int capacity;

	public NodeGroup() {
		this(16, 0.8f);
	}

	public NodeGroup(int capacity) {
		this(capacity, 0.8f);
	}

	public NodeGroup(int capacity, float loadFactor) {
		super(capacity, loadFactor);
		this.capacity = capacity;
	}

	public final boolean contains(Object key) {
		return containsKey(key);
	}

	public final boolean has(Object key) {
		return containsKey(key);
	}

	public final Object lookup(Object key) {
		return get(key);
	}
}

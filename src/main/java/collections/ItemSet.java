package collections;

import app.collect.ByteBuffer2;

/**
 * Keys that are marked, as the editor model keeps them (the users shown, selected, ...): a key put
 * on its own is marked with Boolean.TRUE; put with a value keeps that value.
 */
public class ItemSet extends ByteBuffer2 {
	public ItemSet(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * Marks the key; the value it had before, or null.
	 */
	public final Object put(Object key) {
		return put(key, Boolean.TRUE);
	}
}

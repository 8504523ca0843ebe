package collections;

import app.collect.ByteBuffer2;

/**
 * Values by key, as the editor model keeps them.
 */
public class ItemMap extends ByteBuffer2 {
	public ItemMap(int initialCapacity) {
		super(initialCapacity);
	}
}

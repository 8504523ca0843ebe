package app.collect;

/**
 * Object map under the name the screens and registries use; the table work is done by
 * ByteBuffer2.
 */
public final class ObjectMap extends ByteBuffer2 {
	public ObjectMap(int capacity) {
		super(capacity);
	}
}

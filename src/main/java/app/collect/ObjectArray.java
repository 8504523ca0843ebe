package app.collect;

/**
 * List of objects under the name the loaders and sync tasks use; the work is done by ObjectList.
 */
public final class ObjectArray extends ObjectList {
	public ObjectArray(int capacity, boolean ordered) {
		super(capacity, ordered);
	}
}

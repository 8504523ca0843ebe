package app.collect;

/**
 * List of objects under the name the loaders and dispatchers use; the work is done by ObjectList.
 */
public final class ItemList extends ObjectList {
	public ItemList(int capacity, boolean ordered) {
		super(capacity, ordered);
	}
}

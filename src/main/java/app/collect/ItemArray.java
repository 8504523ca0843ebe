package app.collect;

/**
 * Ordered list of objects under the name the text sets and save lists use; the work is done by
 * ObjectList.
 */
public final class ItemArray extends ObjectList {
	public ItemArray(int capacity) {
		super(capacity, true);
	}
}

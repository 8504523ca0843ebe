package app.collect;

/**
 * Ordered list of objects under the name the pair stores use; the work is done by ObjectList.
 */
public final class CompactList extends ObjectList {
	public CompactList(int capacity) {
		super(capacity, true);
	}
}

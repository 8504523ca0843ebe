package app.collect;

/**
 * Items kept in order of their scores: items and scores run side by side, ascending by score, so
 * the best (highest) entry is the last one and is taken from the end. With descending the order is
 * reversed and the lowest score is last; with unique an item already queued is not added again.
 */
public final class RankedQueue {
	public final ItemList items;
	public final LongList scores;
	public final boolean unique;
	public final boolean descending;

	public RankedQueue(int capacity, boolean unique, boolean descending) {
		this.items = new ItemList(capacity, true);
		this.scores = new LongList(capacity);
		this.unique = unique;
		this.descending = descending;
	}

	/**
	 * Adds the item at its place by score; among equal scores the item added last stays nearer
	 * the end, so it is taken first.
	 */
	public final void add(Object item, long score) {
		if (unique && items.contains(item, true)) {
			return;
		}
		int index = scores.size;
		while (index > 0 && (descending ? scores.get(index - 1) < score : scores.get(index - 1) > score)) {
			index--;
		}
		items.insert(index, item);
		scores.insert(index, score);
	}
}

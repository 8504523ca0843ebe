package app.collect;

/**
 * Sums per key, such as the number of pieces an actor holds of each model; a key without a sum
 * counts as the given default. The counting is CountMap's.
 */
public final class StatCounter extends CountMap {

	public StatCounter(int capacity) {
		super(Math.max(capacity, 1));
	}

	/** Adds delta to the sum of key, which starts at 0. */
	public final void accumulate(int delta, Object key) {
		addCount(delta, key);
	}

	public final int sumOf(Object key, int defaultValue) {
		return countOf(key, defaultValue);
	}
}

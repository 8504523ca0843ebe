package app.collect;

import java.util.HashMap;

/**
 * Sums per key, such as the number of pieces an actor holds of each model; a key without a sum
 * counts as the given default.
 */
public final class StatCounter {
	public final HashMap<Object, Integer> sums;

	public StatCounter(int capacity) {
		this.sums = new HashMap<>(Math.max(capacity, 1));
	}

	/** Adds delta to the sum of key, which starts at 0. */
	public final void accumulate(int delta, Object key) {
		this.sums.put(key, sumOf(key, 0) + delta);
	}

	public final int sumOf(Object key, int defaultValue) {
		Integer sum = this.sums.get(key);
		return sum != null ? sum : defaultValue;
	}
}

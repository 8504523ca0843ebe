package stats;

import tracking.Counter;

/**
 * The usage statistics that the tracker takes: the ids that players select, counted by counter.
 */
public final class Stats {

	private Stats() {
	}

	/**
	 * Counts the id once more in the counter.
	 */
	public static void add(Counter counter, long id) {
		counter.add(id);
	}
}

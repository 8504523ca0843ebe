package tracking;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts how often each id was seen, such as the units and groups that players select.
 */
public final class Counter {

	/** How often each id was added. */
	public final Map<Long, Integer> counts = new HashMap<>();

	/**
	 * Counts the id once more.
	 */
	public synchronized void add(long id) {
		counts.merge(id, 1, Integer::sum);
	}
}

package app.planning;

import java.util.HashMap;

import app.collect.CountMap;

/**
 * What the AI of one session shares between its units: the free places left on each mount (by
 * unit id), the marks on the map's cells, and the build plan of each region.
 */
public final class Blackboard {
	/** Free places per mount id; a unit that boards takes one, a unit that leaves gives it back. */
	public final CountMap counts = new CountMap(32);
	public final CellMarks marks;
	public final HashMap<Object, RegionPlan> plans = new HashMap<>();

	public Blackboard(int width, int height) {
		this.marks = new CellMarks(width, height);
	}

	/** The plan of the region, or null when the region has none. */
	public final RegionPlan planFor(Object region) {
		return plans.get(region);
	}
}

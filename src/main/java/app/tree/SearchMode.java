package app.tree;

import app.unit.Unit;

/**
 * What a search for the nearest unit looks for (see TaskDispatcher.findNearest). The type picks
 * the search radius: 0 the reach given with the search, 1 the search radius, 2 the origin's view
 * range, 3 the nearby radius and 4 the wide radius.
 */
public abstract class SearchMode {

	public final int type;

	protected SearchMode(int type) {
		this.type = type;
	}

	/** Whether the unit, closer than the best one found so far, is a match of the search. */
	public abstract boolean accepts(NearestQuery query, Unit unit);
}

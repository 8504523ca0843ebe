package app.tree;

import app.unit.Unit;

/**
 * Which units a search of an area collects (see TaskDispatcher.collectAround, collectInRect and
 * collectNear): each filter says whether it accepts a unit that lies within the query's radius.
 * The filter of ordinal 2 is searched with the search box widened by the position padding.
 */
public enum AreaFilter {
	;

	/** Whether the unit, found within the query's radius, belongs to the results. */
	public abstract boolean accepts(AreaQuery query, Unit unit);
}

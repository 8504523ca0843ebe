package app.tree;

import app.unit.Unit;

/**
 * Which units a search of an area collects (see TaskDispatcher.collectAround, collectInRect and
 * collectNear): each filter says whether it accepts a unit that lies within the query's radius.
 * The filters are the constants of an enum; the one of ordinal 2 is searched with the search box
 * widened by the position padding.
 */
public interface AreaFilter {
	/** The filter's place among the filters. */
	int ordinal();

	/** Whether the unit, found within the query's radius, belongs to the results. */
	boolean accepts(AreaQuery query, Unit unit);
}

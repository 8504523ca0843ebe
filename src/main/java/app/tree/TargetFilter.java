package app.tree;

import app.terrain.Tile;
import app.unit.Unit;
import game.mission.World;

/**
 * Which units a search for the nearest target accepts (see TaskDispatcher.findTarget). The filters
 * are the constants of an enum: those of ordinals 0 to 4 are tested by the search itself; those of
 * ordinals 5 to 16 test the candidate with accepts, and those of ordinals 10 to 14 and 16 also
 * require it to be an enemy.
 */
public interface TargetFilter {
	/** The filter's place among the filters. */
	int ordinal();

	/**
	 * Whether the candidate is a target for the origin; tile is the origin's tile, or null when the
	 * origin flies or the filter needs none.
	 */
	boolean accepts(World world, Unit origin, Tile tile, Unit candidate);
}

package app.tree;

import app.battle.Battle;
import app.grid.Reach;
import app.terrain.TerrainMap;
import app.unit.Unit;

/**
 * A search of the quad tree for the unit nearest to an origin. The same query is used again for
 * each search: the caller sets the origin, the search box and the limits, and clears result and
 * bestScore first; the tree keeps the best unit found in result, with its score in bestScore.
 */
public final class NearestQuery {
	public final Battle battle;
	public final TerrainMap terrain;
	public int turn;
	public SearchMode mode;
	public Unit origin;
	public Reach reach;
	public int x;
	public int y;
	public actor.Actor player;
	public Object team;
	/** Squared distance that a unit must lie within. */
	public long maxDistanceSquared;
	public int minX;
	public int maxX;
	public int minY;
	public int maxY;
	public Unit result;
	public int bestScore;

	public NearestQuery(Battle battle, TerrainMap terrain) {
		this.battle = battle;
		this.terrain = terrain;
	}
}

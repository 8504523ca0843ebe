package app.tree;

import app.found.Results;
import app.grid.Layer;
import app.grid.Position;
import app.unit.Unit;

/**
 * A node of the quad tree that the searches for units run through. A node covers the box from
 * (minX, minY) to (maxX, maxY). A split node carries all four children and no units; a leaf
 * carries its units in the first {@link #count} entries of {@link #units}.
 */
public final class QuadNode {
	/** The result list that the tree was made with; all nodes of one tree share it. */
	public final Results pool;
	public int minX;
	public int minY;
	public int maxX;
	public int maxY;
	public QuadNode northWest;
	public QuadNode northEast;
	public QuadNode southWest;
	public QuadNode southEast;
	/** The units of a leaf; null while the leaf is empty. */
	public Unit[] units;
	public int count;

	public QuadNode(Results pool) {
		this.pool = pool;
	}

	/** Whether this node's box meets the given box (bounds included). */
	private boolean overlaps(int left, int right, int top, int bottom) {
		return minX <= right && maxX >= left && minY <= bottom && maxY >= top;
	}

	/**
	 * Adds to the query's results each unit of the query's box that lies within its radius of the
	 * query's centre and that its filter accepts.
	 */
	public void collect(AreaQuery query) {
		if (northWest != null) {
			QuadNode[] children = {northWest, northEast, southWest, southEast};
			for (int i = 0; i < children.length; i++) {
				if (children[i].overlaps(query.minX, query.maxX, query.minY, query.maxY)) {
					children[i].collect(query);
				}
			}
			return;
		}
		if (units == null) {
			return;
		}
		long radius = query.radius;
		long radiusSquared = radius * radius;
		for (int i = 0; i < count; i++) {
			Unit unit = units[i];
			Position position = unit.location.position;
			// Units at or above the level count are on no level of the map.
			if (position.z >= Layer.LEVEL_COUNT) {
				continue;
			}
			if (position.x < query.minX || position.x > query.maxX || position.y < query.minY || position.y > query.maxY) {
				continue;
			}
			long dx = position.x - query.x;
			long dy = position.y - query.y;
			if (dx * dx + dy * dy <= radiusSquared && query.filter.accepts(query, unit)) {
				query.results.add(unit);
			}
		}
	}

	/**
	 * Keeps in the query's result the unit of the query's box that is closest to its centre,
	 * strictly within its squared distance bound, and that its search mode accepts. The score is
	 * the negated squared distance; a unit must beat the query's bestScore to be taken.
	 */
	public void findNearest(NearestQuery query) {
		if (northWest != null) {
			QuadNode[] children = {northWest, northEast, southWest, southEast};
			for (int i = 0; i < children.length; i++) {
				if (children[i].overlaps(query.minX, query.maxX, query.minY, query.maxY)) {
					children[i].findNearest(query);
				}
			}
			return;
		}
		if (units == null) {
			return;
		}
		for (int i = 0; i < count; i++) {
			Unit unit = units[i];
			Position position = unit.location.position;
			if (position.z >= Layer.LEVEL_COUNT) {
				continue;
			}
			if (position.x < query.minX || position.x > query.maxX || position.y < query.minY || position.y > query.maxY) {
				continue;
			}
			long dx = position.x - query.x;
			long dy = position.y - query.y;
			long distanceSquared = dx * dx + dy * dy;
			if (distanceSquared >= query.maxDistanceSquared || distanceSquared > Integer.MAX_VALUE) {
				continue;
			}
			int score = (int) -distanceSquared;
			if (score > query.bestScore && query.mode.accepts(query, unit)) {
				query.result = unit;
				query.bestScore = score;
			}
		}
	}
}

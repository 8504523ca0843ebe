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

	/** The children of a split node that meet the given box. */
	private QuadNode[] childrenIn(int left, int right, int top, int bottom) {
		QuadNode[] children = {northWest, northEast, southWest, southEast};
		int found = 0;
		for (int i = 0; i < children.length; i++) {
			if (children[i].overlaps(left, right, top, bottom)) {
				children[found++] = children[i];
			}
		}
		return java.util.Arrays.copyOf(children, found);
	}

	/**
	 * The squared distance from (x, y) of a leaf's unit that stands on a level of the map within
	 * the given box, or -1 for any other unit.
	 */
	private static long distanceSquared(Unit unit, int x, int y, int left, int right, int top, int bottom) {
		Position position = unit.location.position;
		// Units at or above the level count are on no level of the map.
		if (position.z >= Layer.LEVEL_COUNT || position.x < left || position.x > right || position.y < top || position.y > bottom) {
			return -1L;
		}
		long dx = position.x - x;
		long dy = position.y - y;
		return dx * dx + dy * dy;
	}

	/**
	 * Adds to the query's results each unit of the query's box that lies within its radius of the
	 * query's centre and that its filter accepts.
	 */
	public void collect(AreaQuery query) {
		if (northWest != null) {
			for (QuadNode child : childrenIn(query.minX, query.maxX, query.minY, query.maxY)) {
				child.collect(query);
			}
			return;
		}
		long radius = query.radius;
		for (int i = 0; i < count; i++) {
			long distance = distanceSquared(units[i], query.x, query.y, query.minX, query.maxX, query.minY, query.maxY);
			if (distance >= 0L && distance <= radius * radius && query.filter.accepts(query, units[i])) {
				query.results.add(units[i]);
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
			for (QuadNode child : childrenIn(query.minX, query.maxX, query.minY, query.maxY)) {
				child.findNearest(query);
			}
			return;
		}
		for (int i = 0; i < count; i++) {
			long distance = distanceSquared(units[i], query.x, query.y, query.minX, query.maxX, query.minY, query.maxY);
			if (distance < 0L || distance >= query.maxDistanceSquared || distance > Integer.MAX_VALUE) {
				continue;
			}
			int score = (int) -distance;
			if (score > query.bestScore && query.mode.accepts(query, units[i])) {
				query.result = units[i];
				query.bestScore = score;
			}
		}
	}
}

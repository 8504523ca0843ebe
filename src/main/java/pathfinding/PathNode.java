/*
 * Holds per-tile A* state that PathFinder reuses across searches: a fixed tile position and index,
 * the running costs and parent link, and the heuristic helper.
 */
package pathfinding;

import app.arena.SpawnEntry;
import app.math.MathUtil;

public final class PathNode {
	public final short tileX;
	public final short tileY;
	public final int index;
	public int gCost;
	public int hCost;
	public PathNode parent;

	public PathNode(SpawnEntry entry, int index) {
		this.tileX = (short) entry.position.xTile();
		this.tileY = (short) entry.position.yTile();
		this.index = index;
	}

	public static void computeHeuristic(final PathNode node, final int toX, final int toY) {
		int x = node.tileX - toX;
		final int[] table = MathUtil.LOOKUP;
		if (x < 0) {
			x = -x;
		}
		int y = node.tileY - toY;
		if (y < 0) {
			y = -y;
		}
		// With dx = 3 and dy = 1 the result is 1 * -601 + 4 * 1024 = 3495, one 1447 diagonal plus
		// two 1024 straight steps.
		final int diagonal = x > y ? y : x;
		final int orthogonal = x + y;
		// Octile distance in 1/1024 tile units; a diagonal step costs about 1024 * sqrt(2).
		node.hCost = diagonal * -601 + orthogonal * 1024;
	}
}

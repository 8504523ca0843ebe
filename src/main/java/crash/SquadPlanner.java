package crash;

import app.codec.RouteState;
import app.codec.Vec3i;
import app.collect.ByteBuffer2;
import app.collect.ObjectList;
import app.math2.SeededRandom;
import app.model5.Piece;
import app.squad.MovementRule;
import game.mission.World;

/**
 * Spreads one order over a group of pieces: the group is set up in a block formation around the
 * order's position, its front row facing the heading, and each piece gets its own copy of the
 * order with its place in the block. The heading is one of eight directions (0 east, counted
 * counter-clockwise in steps of 45 degrees), as picked by {@link #computeStart}.
 */
public final class SquadPlanner {

	/** X and Y of the eight headings, in units of 1/1024 (1024 is one tile). */
	private static final int[] DIRECTION_X = { 1024, 724, 0, -724, -1024, -724, 0, 724 };
	private static final int[] DIRECTION_Y = { 0, 724, 1024, 724, 0, -724, -1024, -724 };

	private SquadPlanner() {
	}

	/**
	 * The heading for the group to face when it carries out the route: from the group's centre
	 * towards the route's position (or its route piece where it has one). With movableOnly, only
	 * pieces that can move count for the centre. Without a position to head for, the default
	 * heading of the group.
	 */
	public static int computeStart(World world, ObjectList pieces, RouteState route, boolean movableOnly) {
		Vec3i target = route.position;
		Piece routePiece = route.resolveRoute(world);
		if (routePiece != null) {
			target = routePiece.placed.position;
		}
		if (target == null || !target.isValid()) {
			return computeDefaultStart(pieces);
		}
		long sumX = 0;
		long sumY = 0;
		int count = 0;
		for (int i = 0; i < pieces.size; i++) {
			Piece piece = (Piece) pieces.get(i);
			if (movableOnly && !piece.movable) {
				continue;
			}
			Vec3i position = piece.placed.position;
			sumX += position.xPos;
			sumY += position.yPos;
			count++;
		}
		if (count == 0) {
			return computeDefaultStart(pieces);
		}
		long deltaX = target.xPos - sumX / count;
		long deltaY = target.yPos - sumY / count;
		if (deltaX == 0 && deltaY == 0) {
			return computeDefaultStart(pieces);
		}
		return heading(deltaX, deltaY);
	}

	/**
	 * The heading of a group with no route: the way from its centre to its first piece, which
	 * leads. A single piece, or a group whose leader stands in its centre, faces east (0).
	 */
	public static int computeDefaultStart(ObjectList pieces) {
		int count = pieces.size;
		if (count < 2) {
			return 0;
		}
		long sumX = 0;
		long sumY = 0;
		for (int i = 0; i < count; i++) {
			Vec3i position = ((Piece) pieces.get(i)).placed.position;
			sumX += position.xPos;
			sumY += position.yPos;
		}
		Vec3i leader = ((Piece) pieces.get(0)).placed.position;
		long deltaX = leader.xPos - sumX / count;
		long deltaY = leader.yPos - sumY / count;
		if (deltaX == 0 && deltaY == 0) {
			return 0;
		}
		return heading(deltaX, deltaY);
	}

	/**
	 * Half the distance kept between neighbours of the group: the largest radius among its pieces,
	 * at least half a tile.
	 */
	public static long spacing(ObjectList pieces) {
		long spacing = Vec3i.halfScale;
		for (int i = 0; i < pieces.size; i++) {
			long radius = ((Piece) pieces.get(i)).spec.rad;
			if (radius > spacing) {
				spacing = radius;
			}
		}
		return spacing;
	}

	/**
	 * Puts a copy of plan for each piece into out, keyed by the piece. A plan with a position and
	 * no route piece is spread over a block formation around its position, facing heading; with
	 * followTarget a plan that follows a route piece is spread around that piece too, else every
	 * piece gets the plan as it is (all pieces take on the same target). The piece at index first
	 * takes the front middle place; with first -1 the pieces nearest the position go to the front.
	 * A place that rule does not let the pieces stand on moves to a passable tile nearby, picked
	 * with random; with none near, the piece goes to the plan's own position.
	 */
	public static void planRoutes(World world, SeededRandom random, ObjectList pieces, int heading, int first, RouteState plan,
			boolean followTarget, MovementRule rule, ByteBuffer2 out) {
		int count = pieces.size;
		if (count == 0) {
			return;
		}
		RouteState anchor = world.pool.obtainOverlay();
		anchor.copyFrom(plan);
		if (anchor.routeId != 0) {
			anchor.syncToRoute(world);
		}
		Vec3i target = anchor.position;
		boolean spread = target.isValid() && (plan.routeId == 0 || followTarget);
		if (!spread) {
			for (int i = 0; i < count; i++) {
				RouteState route = world.pool.obtainOverlay();
				route.copyFrom(plan);
				out.put(pieces.get(i), route);
			}
			world.pool.releaseOverlay(anchor);
			return;
		}

		// Pieces in the order they take the places: the given first piece, then by distance.
		int[] order = new int[count];
		long[] distance = new long[count];
		for (int i = 0; i < count; i++) {
			order[i] = i;
			distance[i] = ((Piece) pieces.get(i)).placed.position.planarDistSqTo(target);
		}
		if (first >= 0 && first < count) {
			distance[first] = -1;
		}
		for (int i = 1; i < count; i++) {
			int index = order[i];
			int j = i - 1;
			while (j >= 0 && distance[order[j]] > distance[index]) {
				order[j + 1] = order[j];
				j--;
			}
			order[j + 1] = index;
		}

		int direction = ((heading % 8) + 8) % 8;
		int side = (direction + 2) % 8;
		long step = spacing(pieces) * 2;
		int columns = (int) Math.ceil(Math.sqrt(count));
		int searchRadius = (int) (step >> 10) + 1;
		for (int slot = 0; slot < count; slot++) {
			Piece piece = (Piece) pieces.get(order[slot]);
			int column = slot % columns;
			int row = slot / columns;
			// The front row is centred on the position; further rows line up behind it.
			long lateral = (2L * column - (columns - 1)) * step / 2;
			long back = row * step;
			int x = (int) (target.xPos + (DIRECTION_X[side] * lateral - DIRECTION_X[direction] * back) / 1024);
			int y = (int) (target.yPos + (DIRECTION_Y[side] * lateral - DIRECTION_Y[direction] * back) / 1024);
			RouteState route = world.pool.obtainOverlay();
			route.copyFrom(anchor);
			if (!standable(world, rule, x >> 10, y >> 10)) {
				int tile = nearbyTile(world, random, rule, x >> 10, y >> 10, searchRadius);
				if (tile < 0) {
					x = target.xPos;
					y = target.yPos;
				} else {
					// The centre of the tile that was found.
					x = ((tile % world.grid.width) << 10) + Vec3i.halfScale;
					y = ((tile / world.grid.width) << 10) + Vec3i.halfScale;
				}
			}
			route.position.set(x, y, target.zPos);
			out.put(piece, route);
		}
		world.pool.releaseOverlay(anchor);
	}

	/** Whether the tile is on the map and the rule lets pieces stand on it. */
	private static boolean standable(World world, MovementRule rule, int x, int y) {
		return world.grid.isInside(x, y) && rule.isPassable(x, y);
	}

	/**
	 * The index (y * width + x) of a standable tile in the rings around the tile, nearest ring
	 * first, each ring walked from a random place; -1 when there is none.
	 */
	private static int nearbyTile(World world, SeededRandom random, MovementRule rule, int x, int y, int radius) {
		for (int ring = 1; ring <= radius; ring++) {
			int perimeter = ring * 8;
			int start = random.nextIntBelow(perimeter);
			for (int k = 0; k < perimeter; k++) {
				int p = (start + k) % perimeter;
				int side = p / (ring * 2);
				int along = p % (ring * 2) - ring;
				int tileX;
				int tileY;
				switch (side) {
					case 0:
						tileX = x + along;
						tileY = y - ring;
						break;
					case 1:
						tileX = x + ring;
						tileY = y + along;
						break;
					case 2:
						tileX = x - along;
						tileY = y + ring;
						break;
					default:
						tileX = x - ring;
						tileY = y - along;
						break;
				}
				if (standable(world, rule, tileX, tileY)) {
					return tileY * world.grid.width + tileX;
				}
			}
		}
		return -1;
	}

	/** The one of the eight headings that points most nearly along (deltaX, deltaY). */
	private static int heading(long deltaX, long deltaY) {
		int best = 0;
		long bestDot = Long.MIN_VALUE;
		for (int d = 0; d < 8; d++) {
			long dot = DIRECTION_X[d] * deltaX + DIRECTION_Y[d] * deltaY;
			if (dot > bestDot) {
				bestDot = dot;
				best = d;
			}
		}
		return best;
	}
}

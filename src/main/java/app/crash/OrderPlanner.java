package app.crash;

import app.codec.RouteState;
import app.collect.ByteBuffer2;
import app.collect.ObjectList;
import app.math2.SeededRandom;
import app.model5.Piece;
import app.squad.MovementRule;
import crash.SquadPlanner;
import game.mission.World;

/**
 * Turns an order that a piece wants to take up (a probe) into the order it gets, the way a group
 * order is planned for each of its pieces, for a group of one.
 */
public final class OrderPlanner {

	private OrderPlanner() {
	}

	/**
	 * Fills planned with the order that piece gets for probe. planned stays empty (no modus) when
	 * the probe has no modus, or when its route piece is gone from the world.
	 */
	public static void plan(World world, SeededRandom random, Piece piece, RouteState probe, RouteState planned) {
		planned.reset();
		if (probe.modus == null || (probe.routeId != 0 && probe.resolveRoute(world) == null)) {
			return;
		}
		ObjectList single = world.pool.obtainArray();
		single.add(piece);
		ByteBuffer2 routes = world.pool.obtainByteBuffer();
		int heading = SquadPlanner.computeStart(world, single, probe, false);
		SquadPlanner.planRoutes(world, random, single, heading, 0, probe, false, MovementRule.ALLOW_ALL, routes);
		RouteState route = (RouteState) routes.get(piece);
		if (route != null) {
			planned.copyFrom(route);
			world.pool.releaseOverlay(route);
		}
		world.pool.releaseByteBuffer(routes);
		world.pool.releaseArray(single);
	}
}

package replay;

import app.model2.DispatchCallback;
import game.mission.World;
import goal.Goal;
import util.pairs.Pair;

/**
 * Follows a world's goal for the server's state updates: whether a match with one side left
 * ends, whether the goal's own condition ends it, and the ranking snapshot that the update
 * carries to the clients, which ends the match there (TargetTracker.enqueue).
 */
public final class ReplayTracker {

	/**
	 * The world that is followed.
	 */
	public World world;

	/**
	 * What is still to be recorded before a snapshot may be skipped; null when nothing is.
	 */
	public Object pending;

	/**
	 * Takes the snapshots of the followed world.
	 */
	public final Recorder recorder = new Recorder();

	public ReplayTracker(World world) {
		this.world = world;
	}

	/**
	 * Whether the match ends once one living actor or team is left: the goal's isOver (false for
	 * the goals of attackers and defenders, such as escort, rescue and missions).
	 */
	public boolean isEnabled() {
		return world.state.snapshot.isOver();
	}

	/**
	 * Whether the snapshot has to go out now rather than wait for the timer window: the goal's
	 * canEnd, true once the match is decided or the goal's own condition holds.
	 */
	public boolean shouldHold(boolean decided) {
		return world.state.snapshot.canEnd(decided);
	}

	/**
	 * Takes a snapshot: the goal's final ranking (TargetTracker.buildSchedule), the ranks by
	 * player and the ranks and scores by actor, in that order.
	 */
	public final class Recorder {

		public Pair snapshot() {
			Goal goal = world.state.snapshot;
			DispatchCallback ranking = goal.scheduler.buildSchedule();
			return new Pair(ranking.target, ranking.source);
		}
	}
}

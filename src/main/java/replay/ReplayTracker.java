package replay;

import game.mission.World;
import summary.PlayersSummary;
import summary.WorldSummary;
import util.pairs.Pair;

/**
 * Follows a world for the server's state updates: whether the end of its match is watched for,
 * and the recorder of the state snapshots that the updates carry to the clients.
 */
public final class ReplayTracker {

	/**
	 * The world that is followed.
	 */
	public World world;

	/**
	 * Whether the end of the match is watched for, so that a decided match sends its last state.
	 */
	public boolean enabled = true;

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

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Whether the snapshot has to go out now rather than wait for the timer window: once the match
	 * is decided, every update carries it.
	 */
	public boolean shouldHold(boolean decided) {
		return decided;
	}

	/**
	 * Takes a snapshot: the summary of the world and the summary of its players, in that order.
	 */
	public static final class Recorder {

		public Pair snapshot() {
			return new Pair(new WorldSummary(), new PlayersSummary());
		}
	}
}

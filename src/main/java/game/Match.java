package game;

import game.mission.World;
import game2.PlayerSlot;

/**
 * A match about to be played: the prepared world and the slot of the local player in it.
 */
public final class Match {
	public final World world;
	public final PlayerSlot slot;

	private Match(World world, PlayerSlot slot) {
		this.world = world;
		this.slot = slot;
	}

	/**
	 * The world must already carry its timestamp and seed when the match is built.
	 */
	public static Match create(World world, PlayerSlot slot) {
		return new Match(world, slot);
	}
}

package setup;

import actor.Actor;
import game.mission.World;
import game2.PlayerInfo;
import game2.PlayerSlot;

/**
 * Sets a game up to be played from the editor: which player of the world the tester plays. The
 * setup holds no state of its own, so one instance serves every test.
 */
public final class GameSetup {

	public static final GameSetup INSTANCE = new GameSetup();

	private GameSetup() {
	}

	/**
	 * The slot that the tester plays in the world: the slot of the player whose definition is
	 * that of the selected unit, or the given slot when no unit is selected or the world holds no
	 * such player.
	 */
	public PlayerSlot assignSlot(World world, Actor unit, PlayerSlot slot) {
		if (unit == null || unit.def == null) {
			return slot;
		}
		for (int i = 0; i < world.getPlayerCount(); i++) {
			Actor player = world.getPlayer(i);
			if (player != null && player.def != null && unit.def.id != null && unit.def.id.equals(player.def.id)) {
				return PlayerSlot.create(PlayerInfo.forIndex(i), i);
			}
		}
		return slot;
	}
}

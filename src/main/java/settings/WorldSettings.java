package settings;

import game2.AiDifficulty;
import spawn.SteerMode;

/**
 * How a world is played: the strength of its AI and whose pieces a player may steer.
 */
public final class WorldSettings {
	public AiDifficulty aiDifficulty;
	public SteerMode steerMode;
}

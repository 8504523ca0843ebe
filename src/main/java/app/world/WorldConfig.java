package app.world;

import game2.AiDifficulty;

/**
 * The settings that a world of a scenario is set up with; difficulty is how well the AI plays.
 */
public final class WorldConfig {
	public AiDifficulty difficulty;
}

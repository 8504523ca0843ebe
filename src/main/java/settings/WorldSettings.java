package settings;

import game2.AiDifficulty;
import score.ScoreMode;

/**
 * How a world is played: the strength of its AI and how its score is counted.
 */
public final class WorldSettings {
	public AiDifficulty aiDifficulty;
	public ScoreMode scoreMode;
}

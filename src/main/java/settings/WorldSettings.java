package settings;

import game2.AiDifficulty;
import spawn.SteerMode;
import timing.Countdown;

/**
 * How a world is played: the strength of its AI, whose pieces a player may steer, whether it is
 * played as a mission of a campaign, and the timer of its turn.
 */
public final class WorldSettings {
	public AiDifficulty aiDifficulty;
	public SteerMode steerMode;
	/** Whether the world is played as a mission of a campaign. */
	public boolean campaign;
	/** The timer of the current turn; null while none runs. */
	public Countdown timer;

	/** True when the world is played as a mission of a campaign. */
	public boolean isCampaignMode() {
		return campaign;
	}
}

package settings;

import game2.AiDifficulty;
import spawn.SteerMode;
import timing.Countdown;

/**
 * How a world is played: the strength of its AI and whose pieces a player may steer.
 */
public final class WorldSettings {
	public AiDifficulty aiDifficulty;
	public SteerMode steerMode;
	/** Whether the world's switch is on, as the scenario editor shows and sets it. */
	public boolean enabled;
	/** Whether the world is locked against changes, as the scenario editor shows and sets it. */
	public boolean locked;
	/** Whether the world is played as a mission of a campaign. */
	public boolean campaign;
	/** The timer of the current turn; null while none runs. */
	public Countdown timer;

	/** True when the world is played as a mission of a campaign. */
	public boolean isCampaignMode() {
		return campaign;
	}
}

package platformstats;

import app.achievements.AwardKey;

/**
 * Keys of the player statistics that the game platform keeps beside the achievements: each is
 * counted up by one when the player does what it names.
 */
public final class PlayerStats {
	/** A fusion power plant was built in a local game. */
	public static final AwardKey FUSION_POWER_BUILT = new AwardKey("stat_fusion_power_built");
	/** A portal was built in a local game. */
	public static final AwardKey PORTAL_BUILT = new AwardKey("stat_portal_built");

	private PlayerStats() {
	}
}

package app.stats;

import app.achievements.PlayerStat;

/**
 * The statistics of one player as the player page shows them: each stat with its amount.
 */
public final class PlayerStats {
	public final PlayerStat[] stats;

	public PlayerStats(PlayerStat... stats) {
		this.stats = stats;
	}
}

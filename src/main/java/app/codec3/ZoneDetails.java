package app.codec3;

import app.modpack.PackLocator;
import app.timecontrol.ClockSettings;
import app.version.SemanticVersion;

/**
 * What a zone's listing shows of the game that it is played with: the pack of its map, how many
 * players and teams it takes, its time settings, its description and the version that it needs.
 */
public final class ZoneDetails {
	public PackLocator locator;
	public long playerCount;
	/** The number of teams, or null for a game without teams. */
	public Long teamCount;
	public ClockSettings timing;
	public String description;
	public SemanticVersion version;
}

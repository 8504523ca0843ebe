package game.mission;

import app.collect.Reader;

/**
 * When each piece of a world began to flash on the map, by the piece's id.
 */
public final class WorldFlashTimes {

	/** Start times by piece id. */
	public final Reader entries = new Reader(16);
}

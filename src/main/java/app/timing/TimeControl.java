package app.timing;

import app.timecontrol.ClockSettings;
import game.mission.World;

/**
 * Applies the turn time that a game setup chose to the world it builds.
 */
public final class TimeControl {

	private TimeControl() {
	}

	/**
	 * Sets the span of a turn on the world's clock from the game speed's turn time. A custom timer
	 * keeps the span that the clock holds already, when it has one.
	 *
	 * @param turnTimeSeconds the turn time of the game speed, in seconds
	 */
	public static void apply(World world, int turnTimeSeconds, boolean customTimer) {
		ClockSettings clock = world.state.ownerInfo;
		if (clock == null) {
			return;
		}
		if (!customTimer || clock.getSpan() <= 0L) {
			clock.setSpan(turnTimeSeconds * 1000L);
		}
	}
}

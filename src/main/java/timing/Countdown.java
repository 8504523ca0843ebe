package timing;

import app.time.DateTime;

/**
 * Counts down to a moment on the wall clock, such as the start of a match.
 */
public final class Countdown {

	/** When the countdown ends, in ms since the epoch. */
	public final long endMillis;

	/**
	 * @param durationMs how long the countdown runs from now
	 */
	public Countdown(long durationMs) {
		this.endMillis = DateTime.currentMillis() + durationMs;
	}

	/** True once the end is reached. */
	public boolean isFinished() {
		return DateTime.currentMillis() >= this.endMillis;
	}
}

package app.ui2;

import app.time.DateTime;

/**
 * Counts the time since it was started; it is started once the login screen's client is
 * attached, and starting it again keeps the first start.
 */
public final class Clock {
	/** When the clock was started, in milliseconds; -1 while it has not been started. */
	public long startMillis = -1L;

	public void start() {
		if (startMillis < 0L) {
			startMillis = DateTime.currentMillis();
		}
	}
}

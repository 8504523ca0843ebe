package game.clock;

import app.timecontrol.TimeMode;

/**
 * The clock modes a new mission can start with, as the time modes that clock settings hold.
 */
public final class ClockMode {
	public static final TimeMode RT = TimeMode.RT;

	private ClockMode() {
	}
}

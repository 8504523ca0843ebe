package app.pulse;

import app.ids.IntCode;

/**
 * One watch registered on a delay line of a timeline: whose it is (value), the tick it was
 * registered at, the time it runs for and whether it is active.
 */
public final class PulseEvent {
	public IntCode value;
	public long tick;
	public long time;
	public boolean flag;
}

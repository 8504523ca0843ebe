package pulse;

import app.ids.IntCode;

/**
 * One delay on a piece of a timeline: the effect type that set it, the ticks it runs from (start,
 * inclusive) to (end, exclusive), and whether it is done.
 */
public final class DelayEntry {
	public IntCode type;
	public long start;
	public long end;
	public boolean done;

	/**
	 * True while the delay is not done and covers the given tick.
	 */
	public final boolean covers(long tick) {
		return !done && start <= tick && tick < end;
	}
}

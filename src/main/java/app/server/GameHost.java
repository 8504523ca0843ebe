package app.server;

/**
 * Time that the host spends in its game work, measured in the profiler clock's units: each run
 * of the AI loop is bracketed by begin and end, and the runs are summed.
 */
public final class GameHost {

	/** The profile of the AI loop (DelayedWorker kind 4). */
	public static final GameHost profiler = new GameHost();

	/** Start of the run in progress; Long.MIN_VALUE while none runs. */
	private long start = Long.MIN_VALUE;

	/** Time of all finished runs. */
	public long total;

	/** Number of finished runs. */
	public int runs;

	public synchronized void begin(long now) {
		start = now;
	}

	/**
	 * Ends the run in progress and adds its time; without a begin it counts nothing.
	 */
	public synchronized void end(long now) {
		if (start != Long.MIN_VALUE) {
			total += now - start;
			runs++;
			start = Long.MIN_VALUE;
		}
	}
}

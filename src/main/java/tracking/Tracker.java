package tracking;

/**
 * The usage tracker: counts what players do while a sink is attached to take the counts. The
 * game attaches none here, so nothing is counted; starting it only marks it as running.
 */
public final class Tracker {

	/** The one tracker of the game. */
	public static final Tracker instance = new Tracker();

	/** Takes the counts; null while none is attached. */
	public Object sink;

	/** Whether the tracker has been started. */
	public boolean started;

	private Tracker() {
	}

	/**
	 * Starts the tracker unless it already runs.
	 */
	public static synchronized void ensureStarted() {
		instance.started = true;
	}
}

package app.async;

/**
 * The shared dispatchers.
 */
public final class Dispatchers {

	/** Drops results and logs failures; for requests whose outcome nobody waits for. */
	public static final Dispatcher DEFAULT = new Dispatcher();

	private Dispatchers() {
	}
}

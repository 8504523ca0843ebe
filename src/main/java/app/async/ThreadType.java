package app.async;

/**
 * The priorities of tasks handed to the app's executor, under the name of the thread kind they
 * run on.
 */
public final class ThreadType {

	/** The usual priority. */
	public static final Priority STD = Priority.STD;

	private ThreadType() {
	}
}

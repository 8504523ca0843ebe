package app.async;

/**
 * The priorities of background jobs, under the name that the job's caller uses.
 */
public final class JobPriority {

	/** The usual priority. */
	public static final Priority STD = Priority.STD;

	private JobPriority() {
	}
}

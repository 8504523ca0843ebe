package async;

import app.async.Priority;

/**
 * The priorities of background jobs, under the name that the job's caller uses.
 */
public final class ExecutionMode {

	/** The usual priority. */
	public static final Priority STD = Priority.STD;

	private ExecutionMode() {
	}
}

package tasks;

import app.async.Completion;

/**
 * The error sinks that request code shares.
 */
public final class ErrorSinks {

	/** Logs the errors it is given; for work whose outcome nobody waits for. */
	public static final ErrorSink DEFAULT = Completion.INSTANCE;

	private ErrorSinks() {
	}
}

package async;

import app.async.Completion;

/**
 * Handles the errors of background work, and its progress.
 */
public interface ErrorHandler {

	/** Logs the errors it is given; for work whose outcome nobody waits for. */
	Completion<Object> DEFAULT = Completion.INSTANCE;

	void onError(Exception error);

	void onFailure(Exception error);

	/** Same as {@link #onError(Exception)}. */
	void report(Exception error);

	void onProgress(float progress);

	/** Hands the error to the handler, or to {@link #DEFAULT} when none is given. */
	static void report(Exception error, ErrorHandler handler) {
		(handler != null ? handler : DEFAULT).onError(error);
	}
}

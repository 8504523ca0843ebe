package async;

import app.async.Completion;
import app.async.StatusListener;

/**
 * Waits for the outcome of a job that has been asked for: told once it succeeded or failed.
 */
public interface Outcome extends StatusListener {

	/** Logs failures; for a request that nobody waits for. */
	Outcome INSTANCE = Completion.INSTANCE;
}

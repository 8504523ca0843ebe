package app.async;

/**
 * Told once a job is done, or that it failed.
 */
public interface Signal {

	/** A signal that nobody waits for: it takes the outcome and does nothing with it. */
	Signal DEFAULT = Completion.NONE;

	void done();

	void fail(Exception error);
}

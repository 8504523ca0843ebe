package app.async;

/**
 * Told once a pending job succeeded or failed.
 */
public interface StatusListener {

	/** Takes the outcome and does nothing with it. */
	StatusListener NO_OP = Completion.NONE;

	void onSuccess();

	void onFailure(Exception error);
}

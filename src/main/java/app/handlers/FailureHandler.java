package app.handlers;

/**
 * Told that a job failed, with the exception that stopped it.
 */
public interface FailureHandler {

	void onFailure(Exception error);
}

package app.async;

/**
 * Told once background work completed, or that it failed.
 */
public interface AsyncResult {

	void onComplete();

	void onFailure(Exception error);
}

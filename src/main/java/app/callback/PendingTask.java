package app.callback;

/**
 * What waits on a step of an online game's opening (the callback of its initialize): run once the
 * step is done, or fail with its error.
 */
public interface PendingTask {

	void run();

	void fail(Exception error);
}

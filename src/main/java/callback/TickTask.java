package callback;

/**
 * A task that a timer runs again and again: each run gets the time elapsed so far and returns
 * the time of its next run, or -1 to end.
 */
public interface TickTask {

	long nextDelay(long elapsed);
}

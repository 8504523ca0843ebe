package callback;

/**
 * A task that is posted to run once on the application's thread.
 */
public abstract class RunnableTask implements Runnable {
}

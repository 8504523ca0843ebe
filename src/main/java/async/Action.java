package async;

/**
 * Work queued to run later, on the thread that drains its queue.
 */
public interface Action {

	void run();
}

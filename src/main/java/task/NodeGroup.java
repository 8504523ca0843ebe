package task;

/**
 * Work that the app runs once, on its own thread or queue, through run. time is when the work
 * is due, in milliseconds; 0 means at once.
 */
public abstract class NodeGroup implements Runnable {
	public final long time;

	public NodeGroup() {
		this(0L);
	}

	public NodeGroup(long time) {
		this.time = time;
	}

	@Override
	public abstract void run();
}

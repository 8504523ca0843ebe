package app.concurrent;

/**
 * A background worker that sleeps on its own monitor while it has nothing to do; wake rouses it
 * once new work is there (ActionTask kind 15 does so from the main thread).
 */
public final class Worker {

	/** Wakes every thread that waits on this worker. */
	public synchronized void wake() {
		notifyAll();
	}
}

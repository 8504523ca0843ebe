package async;

import app.queue.TaskQueue;
import com.badlogic.gdx.Gdx;

/**
 * The app's main thread: checks that code runs on it, and hands work over to it.
 */
public final class MainThread implements TaskQueue {

	private static final MainThread INSTANCE = new MainThread();

	private MainThread() {
	}

	public static MainThread get() {
		return INSTANCE;
	}

	/** Throws when called off the main thread; see {@link ThreadGuard#check()}. */
	public static void check() {
		ThreadGuard.check();
	}

	/** Runs the task on the main thread, at the start of its next frame. */
	@Override
	public void post(Runnable task) {
		Gdx.app.postRunnable(task);
	}
}

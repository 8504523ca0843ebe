package threads;

import java.util.concurrent.Executor;

import com.badlogic.gdx.Gdx;

/**
 * The threads that results are handed to.
 */
public final class Threads {

	/** Runs each task on the app's main (render) thread, after the current frame. */
	public static final Executor UI = task -> Gdx.app.postRunnable(task);

	private Threads() {
	}
}

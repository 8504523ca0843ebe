package app.async;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

/**
 * Runs the work that waits for the main thread now, instead of at the start of the next frame;
 * called on the main thread, so that what that work makes (textures uploaded from a loader, for
 * example) is there when the caller goes on.
 */
public final class Runner {

	private Runner() {
	}

	/** Runs the tasks posted to the app's main thread so far (see Gdx.app.postRunnable). */
	public static void run() {
		if (Gdx.app instanceof HeadlessApplication) {
			((HeadlessApplication) Gdx.app).executeRunnables();
		}
	}
}

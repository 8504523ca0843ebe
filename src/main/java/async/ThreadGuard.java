package async;

import app.config.ConfigReport;
import app.resource.ResourceManager;

/**
 * Guards code that may only run on the app's main thread, where the UI and the sessions' state
 * live.
 */
public final class ThreadGuard {

	private ThreadGuard() {
	}

	/**
	 * Throws when called off the main thread of the running app. Without a running app there is
	 * no main thread to compare with, and any thread passes.
	 */
	public static void check() {
		ResourceManager app = ConfigReport.getApp();
		if (app != null && !app.isReady()) {
			throw new IllegalStateException("Not on the main thread: " + Thread.currentThread().getName());
		}
	}

}

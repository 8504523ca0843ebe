package app.async;

import async.ThreadGuard;

/**
 * Checks that the caller runs on the app's main thread; see {@link ThreadGuard}.
 */
public final class ThreadCheck {

	private ThreadCheck() {
	}

	public static void check() {
		ThreadGuard.check();
	}

	public static void verify() {
		ThreadGuard.check();
	}

	public static void assertMainThread() {
		ThreadGuard.check();
	}
}

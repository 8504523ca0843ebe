package async;

/**
 * Checks that the caller runs on the app's main thread; see {@link ThreadGuard}.
 */
public final class Threads {

	private Threads() {
	}

	public static void check() {
		ThreadGuard.check();
	}

	public static void checkThread() {
		ThreadGuard.check();
	}
}

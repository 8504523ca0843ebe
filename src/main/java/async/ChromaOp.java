package async;

/**
 * Checks that the caller runs on the app's main thread; see {@link ThreadGuard}.
 */
public final class ChromaOp {

	private ChromaOp() {
	}

	public static void check() {
		ThreadGuard.check();
	}
}

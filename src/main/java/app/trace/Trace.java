package app.trace;

/**
 * Debug traces, which are printed to the standard streams.
 */
public final class Trace {

	private Trace() {
	}

	/** Writes out the traces still buffered in the standard streams. */
	public static void flush() {
		System.out.flush();
		System.err.flush();
	}
}

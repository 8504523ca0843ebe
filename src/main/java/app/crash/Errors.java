package app.crash;

import app.collect.ObjectList;
import app.error2.ArenaException;
import java.util.concurrent.CancellationException;

/**
 * Helpers for the errors that loaders collect from their children.
 */
public final class Errors {
	private Errors() {
	}

	/**
	 * The one error of the list, or, for several, one error that carries the first as its cause
	 * and the others as suppressed.
	 */
	public static Throwable combine(ObjectList errors) {
		if (errors.size == 1) {
			return (Throwable) errors.get(0);
		}
		Throwable first = (Throwable) errors.get(0);
		ArenaException combined = new ArenaException(errors.size + " errors, the first: " + first, first);
		for (int i = 1; i < errors.size; i++) {
			Throwable error = (Throwable) errors.get(i);
			if (error != null) {
				combined.addSuppressed(error);
			}
		}
		return combined;
	}

	/**
	 * Whether the error only says that the work was stopped on purpose (cancelled or
	 * interrupted), which is counted but not worth a log entry.
	 */
	public static boolean isIgnored(Exception error) {
		return error instanceof CancellationException || error instanceof InterruptedException;
	}
}

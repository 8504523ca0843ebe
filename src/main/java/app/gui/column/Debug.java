package app.gui.column;

import app.crash.Diagnostics;

/**
 * Reports coding errors that the caller survives: the message is logged with a stack trace and
 * the caller goes on.
 */
public final class Debug {

	private Debug() {
	}

	public static void report(String message, String title) {
		Diagnostics.logSevere(title + " " + message, new IllegalStateException(message));
	}
}

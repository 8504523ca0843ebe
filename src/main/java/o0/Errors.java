package o0;

import app.report.ErrorHub;

/**
 * Where a failure that has no caller to go back to is handed: it goes on to the error hub, which
 * logs it.
 */
public final class Errors {

	public static final ExceptionHandler handler = error -> ErrorHub.handler.report(error);

	private Errors() {
	}
}

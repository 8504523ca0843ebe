package app.async;

import app.crash.Diagnostics;

/**
 * Receives the outcome of work that nobody waits for: a result is dropped and a failure is
 * logged. {@link Dispatchers#DEFAULT} is the shared one.
 */
public class Dispatcher extends AsyncCallback<Object> {

	@Override
	public void onFailure(Exception error) {
		Diagnostics.logSevere("Task failed.", error);
	}
}

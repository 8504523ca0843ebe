package app.status;

import app.async.Callback;
import app.crash.Diagnostics;
import app.pack.PackLoader;
import app.state.SessionState;
import app.time.Timestamp;

/**
 * Takes the answer to a pack loader's status request (kind 16, see PackLoader.getStatus): keeps
 * the status text, tells the loader's change listeners and sets when the next request goes out,
 * sooner after a failure.
 */
public final class StatusCallback extends Callback<String> {
	/** Time until the status is asked for again after an answer, in milliseconds. */
	public static final long REFRESH_MILLIS = 300_000L;
	/** Time until a failed status request is tried again, in milliseconds. */
	public static final long RETRY_MILLIS = 60_000L;

	public final PackLoader loader;
	/** The state of the session that the request was made in. */
	public final SessionState session;
	public final int kind;

	public StatusCallback(PackLoader loader, SessionState session, int kind) {
		this.loader = loader;
		this.session = session;
		this.kind = kind;
	}

	@Override
	public void onSuccess(String status) {
		PackLoader loader = this.loader;
		long now = Timestamp.now();
		loader.status = status;
		loader.lastResponseTime = now;
		loader.nextRefresh = now + REFRESH_MILLIS;
		for (int i = 0; i < loader.changeListeners.size; i++) {
			((Runnable) loader.changeListeners.get(i)).run();
		}
	}

	@Override
	public void onFailure(Exception error) {
		Diagnostics.logTraceException("Error obtaining the pack status.", error);
		this.loader.nextRefresh = Timestamp.now() + RETRY_MILLIS;
	}
}

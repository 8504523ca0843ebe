package app.ui3;

import app.async.Callback;

/**
 * The owner of a delayed dialog: work posted to it runs in its own context rather than in the
 * task that posts it.
 */
public interface FlagInfo {
	void post(Callback<?> action);
}

package app.threads;

import app.async.ResultCallback;
import app.daemon.ComponentProvider;
import app.error.FatalError;
import app.network.NetworkManager;
import app.platform.Platform;
import app.ui.MainPanel;

/**
 * Runs work that needs the user's network session, such as the check of the logged-in account.
 */
public final class TaskScheduler {

	private TaskScheduler() {
	}

	/**
	 * Completes the callback once the network session of the services is ready: on the main
	 * thread's next frame when later is set, else at once. Without a ready session the panel, when
	 * there is one, goes back to its not-ready view and the callback fails.
	 */
	public static void schedule(ResultCallback callback, ComponentProvider services, boolean later, MainPanel panel) {
		NetworkManager network = (NetworkManager) services.contextProvider;
		if (network == null || network.session == null || !network.session.ready) {
			if (panel != null) {
				panel.resetView(false);
			}
			callback.onFailure(new FatalError("NotLoggedInETC[i18n]: Not logged in."));
			return;
		}
		if (later) {
			Platform.get().post(() -> callback.onSuccess());
		} else {
			callback.onSuccess();
		}
	}
}

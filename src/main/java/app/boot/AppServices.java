package app.boot;

import app.platform.Platform;

/**
 * The running app as its platform services see it: the running Platform (main-thread posting,
 * the daemon, the services by key).
 */
public final class AppServices {

	private AppServices() {
	}

	public static Platform getApp() {
		return Platform.get();
	}
}

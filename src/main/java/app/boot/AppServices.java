package app.boot;

import app.config.ConfigReport;
import app.platform.Platform;

/**
 * The running app as its platform services see it: the same instance that ConfigReport holds for
 * the current thread.
 */
public final class AppServices {

	private AppServices() {
	}

	public static Platform getApp() {
		return (Platform) (Object) ConfigReport.getApp();
	}
}

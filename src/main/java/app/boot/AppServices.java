package app.boot;

import app.config.ConfigReport;
import app.platform.PlatformApp;

/**
 * The running app as its platform services see it: the same instance that ConfigReport holds for
 * the current thread.
 */
public final class AppServices {

	private AppServices() {
	}

	public static PlatformApp getApp() {
		return (PlatformApp) (Object) ConfigReport.getApp();
	}
}

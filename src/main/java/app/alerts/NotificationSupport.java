package app.alerts;

import app.android.GdxApplication;
import app.config.ConfigReport;
import app.resource.ResourceManager;

/**
 * Tells whether the running platform can post notifications (reminders): mobile platforms can.
 */
public final class NotificationSupport {

    private NotificationSupport() {
    }

    public static boolean isAvailable() {
        ResourceManager app = ConfigReport.getApp();
        return app instanceof GdxApplication && ((GdxApplication) app).isMobile();
    }
}

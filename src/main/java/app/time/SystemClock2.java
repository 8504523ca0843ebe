package app.time;

import app.config.ConfigReport;

/**
 * A clock that returns the application's current time without any offset.
 */
public final class SystemClock2 extends Clock
{
    @Override
    public final long currentTimeMillis()
    {
        // Reports the app time directly, with no offset added.
        return ConfigReport.getApp().currentTime();
    }
}

package app.time;

import app.config.ConfigReport;

/**
 * This class implements a clock that adds a fixed offset
 * to the application's clock.
 */
public final class OffsetClock extends Clock
{
    public final long offset;

    public OffsetClock(final long offset)
    {
        super();
        this.offset = offset;
    }

    @Override
    public final long currentTimeMillis()
    {
        // Uses the app clock millis, which is the base setOffset measures its offset from.
        return ConfigReport.getApp().currentTime() + offset;
    }
}

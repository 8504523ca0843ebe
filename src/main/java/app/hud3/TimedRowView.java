package app.hud3;

import app.config.ConfigReport;
import app.effects.IndexedWrapper;
import app.graphics.BatchApi;
import app.pixel.Canvas;

/**
 * {@link IndexedWrapper} that ignores the given time and always draws with the
 * app's current render time.
 */
public final class TimedRowView extends IndexedWrapper {
    @Override
    public final void drawRegionTimed(final BatchApi g, final int x, final int y, final int width, final int height, long time) {
        // The passed time is replaced, so all rows animate in step with the app's render time.
        time = ConfigReport.getApp().getUptime();
        super.drawRegionTimed(g, x, y, width, height, time);
    }

    public TimedRowView(final int source, final Canvas region) {
        super(source, region);
    }
}

/*
 * Shows the number of pending downloads while the settings' show mode is not NONE, and clears the
 * text otherwise.
 */
package app.hud3;

import app.client.DownloadQueue;
import app.client.GameSettings;
import app.daemon.ShowMode;
import app.effects.TextElement;
import app.font.ScopedStateNode;
import app.graphics.BatchApi;

/** Text element showing a count while the show mode is not NONE. */
public final class CountLabel extends TextElement {

    public final GameSettings source;
    public final DownloadQueue formatter;
    /**
     * Last count turned into text; Integer.MIN_VALUE means no text has been built yet, so the
     * first draw always builds it.
     */
    public int lastValue;

    public CountLabel(ScopedStateNode renderer, GameSettings source,
            DownloadQueue formatter) {
        super(renderer);
        this.lastValue = Integer.MIN_VALUE;
        this.source = source;
        this.formatter = formatter;
    }

    @Override
    public final void drawRegionTimed(BatchApi batch, int x, int y, int w, int h, long timeMs) {
        if (source.renderCandy != ShowMode.NONE) {
            int newValue14 = formatter.countPendingDownloads();
            // Text is rebuilt only when the count changes: counts 3, 3, 5 over three frames build
            // "3" once and "5" once.
            if (newValue14 != lastValue) {
                lastValue = newValue14;
                text = "" + newValue14;
            }
        } else {
            // Resetting the marker makes the first draw after the mode leaves NONE rebuild the
            // text, even if the count is unchanged.
            lastValue = Integer.MIN_VALUE;
            text = null;
        }
        super.drawRegionTimed(batch, x, y, w, h, timeMs);
    }
}

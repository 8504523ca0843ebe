/*
 * Implements Canvas's convenience drawing methods by forwarding each one to drawRegionTimed. A
 * missing size becomes the natural width and height, a missing position becomes 0, 0, and a
 * missing time becomes 0.
 */
package app.pixel;

import app.graphics.Batch;
import app.graphics.BatchApi;

/**
 * A class factoring out implementation details of {@link Canvas}.<br>
 * Make sure you implement: drawRegionTimed, getHeight, getWidth
 */
public abstract class SimpleCanvas implements Canvas {

    public final void drawTimedAt(BatchApi btc, int atX, int atY, long timeMs) {
        drawRegionTimed(btc, atX, atY, getWidth(), getHeight(), timeMs);

    }

    public final void drawPixmapAt(Batch btc, int atX, int atY) {
        drawRegionTimed(btc, atX, atY, getWidth(), getHeight(), 0L);

    }

    /**
     * The layer is ignored, so every layer reports the natural size.
     */
    public int getWidthAt(int layer) {
        return getWidth();
    }

    public final void drawTimed(BatchApi btc, long timeMs) {
        drawRegionTimed(btc, 0, 0, getWidth(), getHeight(), timeMs);

    }

    public int getHeightAt(int layer) {
        return getHeight();
    }

    public final void drawRegion(BatchApi btc, int atX, int atY, int w, int h) {
        drawRegionTimed(btc, atX, atY, w, h, 0L);

    }

}

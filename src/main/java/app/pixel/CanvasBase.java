package app.pixel;

import app.graphics.Batch;
import app.graphics.BatchApi;

/**
 * A {@link Canvas} implementation who offers multiple drawing variants with the abstract minimum of {@link #drawExtended(BatchApi, int,
 * int, int, int, int, int, int, int, long)}
 */
public abstract class CanvasBase implements ExtendedCanvas {
    /**
     * Draws the whole canvas, source 0, 0 to the natural size, scaled into w x h.
     */
    public final void drawRegionTimed(BatchApi btc, int atX, int atY, int w, int h, long touchTime) {
        drawExtended(btc, atX, atY, //
                w, h, //
                0, 0, getWidth(), getHeight(), //
                touchTime);
    }

    public final void drawTimedAt(BatchApi btc, int atX, int atY, long timeMs) {

        drawExtended(btc, atX, atY, //
                getWidth(), getHeight(), //
                0, 0, getWidth(), getHeight(), //
                timeMs);
    }

    public final void drawPixmapAt(Batch btc, int atX, int atY) {

        drawExtended(btc, atX, atY, //
                getWidth(), getHeight(), //
                0, 0, getWidth(), getHeight(), //
                0L);

    }

    public final void drawTimed(BatchApi btc, long timeMs) {
        drawExtended(btc, 0, 0, //
                getWidth(), getHeight(), //
                0, 0, getWidth(), getHeight(), //
                timeMs);

    }

    /**
     * @param btc
     * @param atX position
     * @param atY position
     * @param w desired size
     * @param h
     */
    public final void drawRegion(BatchApi btc, int atX, int atY, int w, int h) {

        drawExtended(btc, atX, atY, //
                w, h, //
                0, 0, getWidth(), getHeight(), //
                0L);
    }

    /**
     * Parameter names differ from ExtendedCanvas; the tile is drawn at atX, atY
     * with size ax x ay from source (pw, ph, cw, ch).
     */
    public final void drawTile(BatchApi btc, //
            int atX, int atY, //
            int ax, int ay, //
            int pw, int ph, //
            int cw, int ch) {
        // Time is always 0 here.
        drawExtended(btc, atX, atY, ax, ay, pw, ph, cw, ch, 0L);

    }

}

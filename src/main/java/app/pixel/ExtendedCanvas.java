package app.pixel;

import app.graphics.BatchApi;

/**
 * A {@link Canvas} that can draw a region of itself into a target rectangle.
 */

public interface ExtendedCanvas extends Canvas {

    /**
     * Draws the source region (cw, ch, papplyWidth, papplyHeight) into the target rectangle (atX, atY, w, h).
     * 
     * @param timeMs time to draw at
     */
    void drawExtended(BatchApi btc, //
            int atX, int atY, //
            int w, int h, int cw, int ch, int papplyWidth, int papplyHeight, long timeMs);

    /**
     * Draws a region of this canvas into a rectangle of the given size.
     */
    void drawTile(BatchApi btc, int atX, int atY, int pw, int ph, int ch, int cw, int papplyWidth, int papplyHeight);

}

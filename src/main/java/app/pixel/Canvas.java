package app.pixel;

import app.events.Startable;
import app.graphics.Batch;
import app.graphics.BatchApi;

/**
 * Factored out 2D drawing.<br>
 * 
 * Something with a natural width and height that can be drawn with a batch,
 * at a position, in a given size and at a given time.
 */
public interface Canvas extends Startable {
    /**
     * Draws at the origin with the natural size at the given time.
     *
     * @see BatchApi
     */
    void drawTimed(BatchApi batch, long atMs);

    /**
     * Draws into the given rectangle.
     *
     * @see BatchApi
     */
    void drawRegion(BatchApi batch, int atX, int atY, int w, int h);

    /**
     * @param atX position to draw at
     * @param atY position to draw at
     * @param w size to be drawn
     * @param h size to be drawn
     * @param touchTime time of contact
     */
    void drawRegionTimed(BatchApi btc, int atX, int atY, int w, int h, long touchTime);

    /**
     * @param layer
     * @return width for the layer
     */
    int getWidthAt(int layer);

    /**
     * @param layer
     * @return height for the layer
     */
    int getHeightAt(int layer);

    /**
     * Natural width used by the drawing variants that take no size.
     */
    int getWidth();

    /**
     * Natural height used by the drawing variants that take no size.
     */
    int getHeight();

    /**
     * Draws the image at the given point with default time
     *
     * @param atX
     * @param atY
     * @param btc
     */
    void drawPixmapAt(Batch btc, int atX, int atY);

    /**
     * Draws the image at the given point with the given time
     *
     * @param atX
     * @param atY
     * @param timeMs
     * @param btc
     */
    void drawTimedAt(BatchApi btc, int atX, int atY, long timeMs);

}

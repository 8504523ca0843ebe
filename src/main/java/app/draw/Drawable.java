package app.draw;

import app.graphics.BatchApi;
import app.pixel.Canvas;

/**
 * A picture that can be drawn stretched into any rectangle: backgrounds, icons and previews.
 */
public interface Drawable extends Canvas {

    /** Draws the picture into the rectangle at x, y of the given size. */
    default void draw(BatchApi batch, int x, int y, int width, int height) {
        drawRegion(batch, x, y, width, height);
    }
}

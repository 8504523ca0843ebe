package app.scroll;

import app.graphics.Batch;
import app.graphics.BatchApi;
import app.pixel.Canvas;

/**
 * Content that a scroll view shows: it tells its size, and draws itself through draw onto the
 * batch that it is drawn with.
 */
public abstract class ScrollContent implements Canvas {

    /** The size of the area that the content was last drawn into; 0 before the first draw. */
    protected int width, height;

    protected ScrollContent() {
    }

    /** Draws the content onto the batch. */
    public abstract void draw(BatchApi canvas);

    private void drawOn(BatchApi target) {
        draw(target);
    }

    @Override
    public void drawTimed(BatchApi batch, long atMs) {
        drawOn(batch);
    }

    @Override
    public void drawRegion(BatchApi batch, int atX, int atY, int w, int h) {
        this.width = w;
        this.height = h;
        drawOn(batch);
    }

    @Override
    public void drawRegionTimed(BatchApi batch, int atX, int atY, int w, int h, long touchTime) {
        this.width = w;
        this.height = h;
        drawOn(batch);
    }

    @Override
    public void drawPixmapAt(Batch batch, int atX, int atY) {
        drawOn(batch);
    }

    @Override
    public void drawTimedAt(BatchApi batch, int atX, int atY, long timeMs) {
        drawOn(batch);
    }

    /** The content has no work of its own to start. */
    @Override
    public void run() {
    }

    /** The content has no work of its own to pause. */
    @Override
    public void pause() {
    }
}

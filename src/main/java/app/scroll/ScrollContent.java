package app.scroll;

import app.graphics.Batch;
import app.graphics.BatchApi;
import app.pixel.Canvas;

/**
 * Content that a scroll view shows: it tells its size, and draws itself through draw onto the
 * canvas that it is drawn with. A drawing context that isn't a canvas draws nothing.
 */
public abstract class ScrollContent implements Canvas {

    protected ScrollContent() {
    }

    /** Draws the content onto the canvas. */
    public abstract void draw(Canvas canvas);

    private void drawOn(Object target) {
        if (target instanceof Canvas) {
            draw((Canvas) target);
        }
    }

    @Override
    public void drawTimed(BatchApi batch, long atMs) {
        drawOn(batch);
    }

    @Override
    public void drawRegion(BatchApi batch, int atX, int atY, int w, int h) {
        drawOn(batch);
    }

    @Override
    public void drawRegionTimed(BatchApi batch, int atX, int atY, int w, int h, long touchTime) {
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

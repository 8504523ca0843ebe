package app.pages;

import app.graphics.BatchApi;

/**
 * One page of a comic strip or of a pager. A strip shows, hides and activates its pages together
 * (see app.book.ComicStrip); the timeline draws each page into a frame of the strip and, during
 * playback, keeps it for its own duration.
 */
public abstract class Page {
    /** What the page shows; a pager starts it once the page is current and attached. */
    public Object source;

    /** The page becomes visible. */
    public abstract void show();

    /** The page is no longer visible. */
    public abstract void hide();

    /** The page's content starts running. */
    public abstract void activate();

    /** The page is done with and gives up what it holds. */
    public abstract void close();

    /** Width of the page's content in pixels; 0 or less when not known yet. */
    public abstract int getWidth();

    /** Height of the page's content in pixels; 0 or less when not known yet. */
    public abstract int getHeight();

    /** How long playback stays on this page, in milliseconds. */
    public abstract long getDuration();

    /**
     * Draws the page into the given frame; elapsed is the time in milliseconds since the page
     * was reached, 0 when it was not reached yet.
     */
    public abstract void draw(BatchApi canvas, int x, int y, int width, int height, long elapsed);
}

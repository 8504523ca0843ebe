package app.frames;

/**
 * A rectangle of a movie's bitmap that one or more frames or layers draw from, numbered in the
 * order found; the movie packs its cells into a smaller bitmap and moves the frames to where
 * their cell landed.
 */
public class Cell {

    /** Number of the cell among the movie's cells. */
    public final int index;

    /** Position and size of the rectangle in the bitmap, in pixels. */
    public final int x, y, width, height;

    public Cell(int index, int x, int y, int width, int height) {
        this.index = index;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}

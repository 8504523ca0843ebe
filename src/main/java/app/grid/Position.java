package app.grid;

/**
 * Where a unit stands: the cell x, y on its level z.
 */
public final class Position {
    /**
     * Cells that a search box is widened by on each side so that units standing across a cell
     * border are still found.
     */
    public static final int PADDING = 1;

    public int x;
    public int y;
    public int z;

    @Override
    public final String toString() {
        return this.x + "," + this.y + "," + this.z;
    }
}

package app.map;

/**
 * The column and row of a cell on the hex map. Equal coordinates are equal values.
 */
public final class HexCoord {
    public final int x;
    public final int y;

    public HexCoord(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof HexCoord) {
            HexCoord coord = (HexCoord) other;
            return coord.x == this.x && coord.y == this.y;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.x * 31 + this.y;
    }

    /**
     * Example: "(3,7)".
     */
    @Override
    public String toString() {
        return "(" + this.x + "," + this.y + ")";
    }
}

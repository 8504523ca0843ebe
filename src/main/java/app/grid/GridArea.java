package app.grid;

/**
 * The part of a panel that a thumbnail grid fills: where it is anchored, the first and last
 * position it covers, and how far it extends the other way.
 */
public final class GridArea {
    public int anchor;
    public int start;
    public int end;
    public int extent;
}

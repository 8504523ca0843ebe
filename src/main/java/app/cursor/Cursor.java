package app.cursor;

/**
 * The designer's cursor: where the next edit goes, in a container and under a parent of it.
 * Placing it again at a copy of its own position makes the views that follow it take it up anew.
 */
public final class Cursor {

    /**
     * A cell of the designer's grid.
     */
    public static final class Position {
        public int x;
        public int y;

        public Position(final int x, final int y) {
            this.x = x;
            this.y = y;
        }

        /** A new position at the same cell, so that changing one leaves the other as it was. */
        public Position copy() {
            return new Position(this.x, this.y);
        }
    }

    /** The container the cursor stands in. */
    public Object container;

    /** The parent within the container that edits go under. */
    public Object parent;

    public Position position = new Position(0, 0);

    /**
     * Moves the cursor to the position; a null container or parent keeps the current one.
     */
    public void place(final Object container, final Object parent, final Position position) {
        if (container != null) {
            this.container = container;
        }
        if (parent != null) {
            this.parent = parent;
        }
        this.position = position;
    }
}

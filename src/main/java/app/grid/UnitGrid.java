package app.grid;

import app.collect.ObjectList;
import app.model5.Piece;
import java.util.HashMap;

/**
 * The laid pieces of a map (those whose lay is active), and for each tile the laid piece that
 * lies there. Callers keep the list and refresh the piece's tile when it is laid or lifted.
 */
public final class UnitGrid {
    public final ObjectList units = new ObjectList(16, true);
    /** Laid piece by tile, keyed by {@link #key(int, int)}. */
    public final HashMap<Long, Piece> tiles = new HashMap<>();

    public static long key(int tileX, int tileY) {
        return ((long) tileX << 32) | (tileY & 0xFFFFFFFFL);
    }

    /** Enters the piece on its tile while it is laid, and takes it off when it is not. */
    public final void refresh(Piece piece, boolean laid) {
        long key = key(piece.placed.position.xTile(), piece.placed.position.yTile());
        if (laid) {
            this.tiles.put(key, piece);
        } else if (this.tiles.get(key) == piece) {
            this.tiles.remove(key);
        }
    }
}

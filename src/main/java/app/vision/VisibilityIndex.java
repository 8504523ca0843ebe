package app.vision;

import java.util.HashMap;
import java.util.Map;

import app.collect.ObjectList;
import app.model5.Piece;

/**
 * The pieces of a map by the grid cell and height they stand at, so that what a revealed area
 * shows can be found without walking every piece. A mover removes its old entry and adds the new.
 */
public final class VisibilityIndex {
    /**
     * Pieces per cell; the key packs the cell and the height.
     */
    public final Map<Long, ObjectList<Piece>> cells = new HashMap<>();

    /**
     * Only pieces with a model are shown, so only they are indexed.
     */
    public static boolean isTracked(Piece piece) {
        return piece.model != null;
    }

    /**
     * Adds the piece at the given world position, or removes it from there when add is false.
     */
    public void update(Piece piece, int x, int y, int z, boolean add) {
        final Long key = keyOf(x, y, z);
        ObjectList<Piece> pieces = this.cells.get(key);
        if (add) {
            if (pieces == null) {
                this.cells.put(key, pieces = new ObjectList<>(4, false));
            }
            pieces.add(piece);
        } else if (pieces != null) {
            pieces.remove(piece, true);
            if (pieces.size == 0) {
                this.cells.remove(key);
            }
        }
    }

    // World coordinates shifted right by 10 give the grid cell, as for vision.
    public static Long keyOf(int x, int y, int z) {
        return ((long) (x >> 10) & 0xFFFFFL) | (((long) (y >> 10) & 0xFFFFFL) << 20) | ((long) (z & 0xFFFFF) << 40);
    }
}

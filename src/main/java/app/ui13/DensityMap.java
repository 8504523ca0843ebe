package app.ui13;

import app.codec.Vec3i;

import java.util.HashMap;

/**
 * Number of buildings standing on each map tile; positions are in fixed point with 1024 units per
 * tile, so every position inside a tile counts for that tile.
 */
public final class DensityMap {

    private final HashMap<Long, Integer> counts = new HashMap<>();

    private static long tileKey(Vec3i position) {
        return ((long) (position.xPos >> 10) << 32) | ((position.yPos >> 10) & 0xffffffffL);
    }

    /** Counts one more building on the tile of the given position. */
    public final void add(Vec3i position) {
        this.counts.merge(tileKey(position), 1, Integer::sum);
    }

    /** Returns how many buildings stand on the tile of the given position. */
    public final int countAt(Vec3i position) {
        Integer count = this.counts.get(tileKey(position));
        return count != null ? count : 0;
    }
}

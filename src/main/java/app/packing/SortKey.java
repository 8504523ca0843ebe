package app.packing;

import app.atlas.AtlasRegion;

/**
 * A region waiting to be laid out by a repack, with the size it needs; owner is null for the
 * region being added. Keys sort tallest first, and among equal heights widest first, so the
 * shelves are opened from the tallest regions down.
 */
public final class SortKey implements Comparable<SortKey> {
    public final int width;
    public final int height;
    public final AtlasRegion owner;

    public SortKey(int width, int height, AtlasRegion owner) {
        this.width = width;
        this.height = height;
        this.owner = owner;
    }

    @Override
    public final int compareTo(SortKey other) {
        if (this.height != other.height) {
            return other.height < this.height ? -1 : 1;
        }
        if (this.width != other.width) {
            return other.width < this.width ? -1 : 1;
        }
        return 0;
    }
}

package app.packing;

import app.atlas.AtlasRegion;

/**
 * One rectangle of a shelf on a texture page; owner is the region stored in it, or null while
 * the rectangle is free.
 */
public final class Slot {
    public final short x;
    public final short y;
    public final short width;
    public final short height;
    public AtlasRegion owner;

    public Slot(int x, int y, int width, int height) {
        this.x = (short) x;
        this.y = (short) y;
        this.width = (short) width;
        this.height = (short) height;
    }
}

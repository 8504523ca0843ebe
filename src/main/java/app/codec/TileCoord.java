/*
 * Holds a grid tile's coordinates as shorts and links tiles into lists through next.
 */
package app.codec;

import locale.AppLocale;

/**
 * Grid tile coordinates.
 */
public final class TileCoord {

    /** Next coordinate in a linked list. */
    public TileCoord next;

    public short xTile;
    public short yTile;

    /**
     * Shifting by 10 multiplies by the 1024-unit tile size, and adding half a tile gives the
     * tile's middle. For example, tile 3 gives 3072 + 512 = 3584.
     */
    public final int centerX() {
        return (this.xTile << 10) + Vec3i.halfScale;
    }

    public final int centerY() {
        return (this.yTile << 10) + Vec3i.halfScale;
    }

    @Override
    public final String toString() {
        AppLocale.getCurrent();
        return xTile + ":" + yTile;
    }

}

package app.codec;

/**
 * The grid tile that a reference's position lies on; a position is in it when it is on the same
 * tile.
 */
public final class Area {
    /** The position whose tile this is. */
    public final Vec3i pos;

    public Area(Vec3i pos) {
        this.pos = pos;
    }

    /** Whether p lies on this area's tile; an unset position holds nothing. */
    public boolean contains(Vec3i p) {
        return this.pos.isValid() && p.isAtTileOf(this.pos);
    }
}

/*
 * Rectangle given by an origin point and a size, with point containment and value equality on
 * origin and extent.
 */
package app.geometry3;

import app.codec7.ObjectCodec;
import app.geometry2.Point;
import app.geometry2.Size;
import app.math.HashUtil;

public final class Region {

    public static final ObjectCodec HASH_KEY = new ObjectCodec(7);
    public final Point origin;
    public final Size extent;
    /**
     * Mutable, and not part of equals, hashCode or toString.
     */
    public Point anchor = null;

    public Region(Point origin, Size extent) {
        this.origin = origin;
        this.extent = extent;
    }

    public final boolean contains(int x, int y) {
        // Half-open bounds: the left and top edges are inside, the right and bottom ones outside;
        // widening to long keeps origin plus extent from overflowing, e.g. x near
        // Integer.MAX_VALUE plus width 5.
        return x >= origin.x && x < (long) origin.x + extent.width
                && y >= origin.y && y < (long) origin.y + extent.height;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof Region) {
            Region other = (Region) obj;
            return other.origin.equals(origin) && other.extent.equals(extent);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the same two fields as equals, so equal regions hash alike.
        return HashUtil.combine(origin.hashCode(), extent.hashCode());
    }

    @Override
    public final String toString() {
        return origin + " " + extent;
    }
}

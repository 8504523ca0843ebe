/*
 * Abstract path with Rect2 bounds and indexed points, tangents and closed flags, plus union and
 * segment views, all supplied by subclasses.
 */
package app.geometry;

import app.math.Vector2;
import app.pixel.Rect2;
import app.state4.Phase;

public abstract class PathBase extends Rect2 {

    public abstract boolean isClosedAt(int index);
    public abstract PathBase union(PathBase other);
    public abstract Vector2 pointAt(int index);
    public abstract int getSize();
    public abstract SegmentSource getSegments();
    public abstract SegmentSource getBoundsSegments();
    public abstract Phase tangentAt(int index);
}

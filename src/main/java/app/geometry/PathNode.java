package app.geometry;

import app.collect.ObjectList;
import app.math.Vector2;

/**
 * A point together with a list of linked entries and an index.
 */
public final class PathNode {
    /** Linked entries. */
    public final ObjectList points = new ObjectList(2, true);

    /** The wrapped point. */
    public final Vector2 point;

    /** -1 until assigned. */
    public int index = -1;

    public PathNode(final Vector2 anch) {
        super();
        // The vector is kept by reference, so later changes to it show through this node.
        this.point = anch;
    }
}

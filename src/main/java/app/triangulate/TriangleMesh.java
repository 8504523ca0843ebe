package app.triangulate;

import app.collect.IntArray;
import app.collect.ObjectList;
import app.math.Vector2;

/**
 * The working state of an ear-clipping triangulation: the polygon's points, the ring of point
 * indices still left, the kind of each of those corners and the triangle points clipped so far.
 * TriangulatedShape fills the fields and runs the clipping; this class classifies the corners.
 */
public final class TriangleMesh {

    /** Corner whose interior angle is over 180 degrees; it can't be an ear tip. */
    public static final int CONCAVE = -1;

    /** Corner whose interior angle is under 180 degrees. */
    public static final int CONVEX = 1;

    /** The polygon's points, as {@link Vector2}. */
    public ObjectList vertices;

    /** Indices into {@link #vertices} of the corners still in the ring, in clipping order. */
    public IntArray indices;

    /** Number of corners still in the ring. */
    public int vertexCount;

    /** {@link #CONCAVE}, {@link #CONVEX} or 0 (on a line) for each corner of the ring. */
    public IntArray vertexTypes;

    /** The clipped triangles, three points each. */
    public ObjectList triangles;

    /**
     * Kind of the ring's corner at {@code index}, from the side that its next neighbour lies on
     * seen from the previous one to it.
     */
    public int classifyVertex(final int index) {
        final int previous = indices.get((index == 0 ? vertexCount : index) - 1);
        final int current = indices.get(index);
        final int next = indices.get((index + 1) % vertexCount);
        return areaSign((Vector2) vertices.get(previous), (Vector2) vertices.get(current),
                (Vector2) vertices.get(next));
    }

    /**
     * Sign of the area spanned by the three points: 1 when they turn counter-clockwise, -1 when
     * clockwise, 0 when they lie on one line.
     */
    public static int areaSign(final Vector2 a, final Vector2 b, final Vector2 c) {
        final float area = a.x * (c.y - b.y) + b.x * (a.y - c.y) + c.x * (b.y - a.y);
        return area > 0f ? 1 : (area < 0f ? -1 : 0);
    }
}

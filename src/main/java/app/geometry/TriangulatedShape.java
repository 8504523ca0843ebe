/*
 * Builds a triangle mesh for a polygon given as a list of points, by ear clipping, and caches it.
 * The constructor hands the point list to Polygon and keeps the source path. On the first call,
 * getSegments orders the vertex indices by the sign of the polygon's area and classifies each
 * vertex. It then cuts one ear at a time until three vertices remain, and turns each triple into a
 * TaskHolder. The mesh is stored in cachedMesh with the shape's bounds at build time, and it isn't
 * rebuilt until that field is set back to null.
 */
package app.geometry;

import app.calendar.TaskHolder;
import app.collect.IntArray;
import app.collect.ObjectList;
import app.math.Vector2;
import app.triangulate.TriangleMesh;
import galvorio.VectorPath;

/**
 * A polygon given by a list of points, whose mesh is built by ear clipping.
 */
public final class TriangulatedShape extends Polygon {


    /**
     * Kept as given to the constructor; getSegments doesn't read it.
     */
    public final VectorPath source;

    /** Whether the bounds that {@link VectorPath#computeBounds()} measured enclose any point. */
    public boolean nonEmpty;

    /**
     * Constructs a new instance with the specified path and points.
     *
     * @param path The {@link VectorPath} this shape was made from.
     * @param capacity The points of the polygon.
     */
    public TriangulatedShape(final VectorPath path, final ObjectList capacity) {
        // The list becomes this Polygon's points, and getSegments later uses the same list
        // directly as the triangulator's vertex list.
        super(capacity);
        this.source = path;
    }

    /** Cached mesh value for {@link #getSegments()}. */
    public SimplePath cachedMesh = null;

    @Override
    public final SimplePath getSegments() {
        // Built once. Point changes made after this don't reach the mesh unless cachedMesh is set
        // back to null.
        if(cachedMesh == null) {
            final ObjectList pts = this.points;
            final int count = pts.size;
            final SimplePath outMesh;
            // Fewer than three points give an empty mesh of this shape's own.
            if (count >= 3) {
                final TriangleMesh triangulator = new TriangleMesh();
                triangulator.indices = new IntArray(count);
                triangulator.vertexCount = 0;
                triangulator.vertexTypes = new IntArray(count);
                // 3n-2 slots already cover the 3(n-2) vectors the clipping emits; for example,
                // five points give 13 slots against 9 needed.
                triangulator.triangles = new ObjectList(count * 3 - 2, true);
                final int vertexCount = pts.size;
                // The triangulator works on the shape's own list, so the emitted triangles hold
                // the same Vector2 objects as the points.
                triangulator.vertices = pts;
                triangulator.vertexCount = vertexCount;
                final IntArray indices = triangulator.indices;
                indices.size = 0;
                indices.ensureCapacity(vertexCount);
                final ObjectList vertices = triangulator.vertices;
                // Order the indices by the winding of the polygon
                ordered: {
                    if (vertexCount > 2) {
                        final int last = vertexCount - 1;
                        int j = 0;
                        float area = 0f;
                        // Shoelace sum over consecutive pairs, x1*y2 - x2*y1; the closing pair
                        // (last, first) is added in the test below.
                        while (j < last) {
                            final float x1 = ((Vector2) vertices.get(j)).x;
                            final float y1 = ((Vector2) vertices.get(j)).y;
                            j++;
                            final float x2 = ((Vector2) vertices.get(j)).x;
                            area += x1 * ((Vector2) vertices.get(j)).y - x2 * y1;
                        }
                        final float lastX = ((Vector2) vertices.get(last)).x;
                        final float lastY = ((Vector2) vertices.get(last)).y;
                        final float firstX = ((Vector2) vertices.get(0)).x;
                        // Example: the square (0,0),(1,0),(1,1),(0,1) sums 0+1+1 = 2, and the
                        // closing term adds 0. The total isn't negative, so the order is reversed
                        // to 3,2,1,0. A negative total keeps the order, so clipping always sees
                        // one winding.
                        if (lastX * ((Vector2) vertices.get(0)).y + area - firstX * lastY < 0f) {
                            for (int k = 0; k < vertexCount; k++) {
                                indices.add(k);
                            }
                            break ordered;
                        }
                    }
                    // Reached for a zero or positive area; zero also takes this path.
                    final int last = vertexCount - 1;
                    for (int k = 0; k < vertexCount; k++) {
                        indices.add(last - k);
                    }
                }
                // Types run parallel to indices; both lose the entry at the same position for each
                // clipped ear.
                final IntArray types = triangulator.vertexTypes;
                types.size = 0;
                types.ensureCapacity(vertexCount);
                for (int k = 0; k < vertexCount; k++) {
                    types.add(triangulator.classifyVertex(k));
                }
                final ObjectList triangles = triangulator.triangles;
                triangles.clear();
                // Room for (vertexCount - 2) triangles of three points each
                final int triangleCount = vertexCount - 2;
                // For five points: 3 triangles, 9 vectors.
                final int extra = (triangleCount <= 0 ? 0 : triangleCount) * 3;
                if (extra < 0) {
                    throw new IllegalArgumentException(
                            "additionalCapacity must be >= 0: " + extra);
                }
                final int size = triangles.size;
                int needed = extra + size;
                if (needed > triangles.items.length) {
                    if (8 >= needed) {
                        needed = 8;
                    }
                    final int grown = (int) (size * 1.75F);
                    triangles.resize(needed < grown ? grown : needed);
                }
                int remaining;
                while (true) {
                    remaining = triangulator.vertexCount;
                    // Each pass removes one vertex, so n points take n-3 passes and then one final
                    // triangle, giving n-2 triangles in all.
                    if (remaining <= 3) {
                        break;
                    }
                    int ear = 0;
                    findEar:
                    {
                        for (; ear < triangulator.vertexCount; ear++) {
                            // Concave vertices (-1) can't be ear tips
                            if (types.get(ear) != -1) {
                                // Wraps around, so ear 0 takes the last vertex as its predecessor.
                                final int prev = (ear == 0 ? triangulator.vertexCount : ear) - 1;
                                final int next = (ear + 1) % triangulator.vertexCount;
                                final Vector2 prevPt = (Vector2) vertices.get(indices.get(prev));
                                final Vector2 earPt = (Vector2) vertices.get(indices.get(ear));
                                final Vector2 nextPt = (Vector2) vertices.get(indices.get(next));
                                boolean contains = false;
                                // Walks from after next around to before prev, so every remaining
                                // vertex except the ear's own three corners is tested.
                                for (int k = (next + 1) % triangulator.vertexCount; k != prev;
                                        k = (k + 1) % triangulator.vertexCount) {
                                    // Convex vertices (1) can't lie inside the ear
                                    if (types.get(k) != 1) {
                                        final Vector2 pt = (Vector2) vertices.get(indices.get(k));
                                        // Non-negative signs count a point on an edge as inside,
                                        // so a vertex touching the ear also rejects it.
                                        if (TriangleMesh.areaSign(nextPt, prevPt, pt) >= 0
                                                && TriangleMesh.areaSign(prevPt, earPt, pt) >= 0
                                                && TriangleMesh.areaSign(earPt, nextPt, pt) >= 0) {
                                            contains = true;
                                            break;
                                        }
                                    }
                                }
                                if (!contains) {
                                    break findEar;
                                }
                            }
                        }
                        // No ear found: take the first vertex that isn't concave
                        for (ear = 0; ear < triangulator.vertexCount; ear++) {
                            if (types.get(ear) != -1) {
                                break;
                            }
                        }
                        // If every vertex is concave, vertex 0 is cut anyway, so each pass still
                        // removes one vertex and the loop ends.
                        if (ear >= triangulator.vertexCount) {
                            ear = 0;
                        }
                    }
                    // Emitted as prev, ear, next in the ordered winding.
                    triangles.add((Vector2) vertices.get(indices.get((ear == 0 ? triangulator.vertexCount : ear) - 1)));
                    triangles.add((Vector2) vertices.get(indices.get(ear)));
                    triangles.add((Vector2) vertices.get(indices.get((ear + 1) % triangulator.vertexCount)));
                    indices.removeIndex(ear);
                    types.removeIndex(ear);
                    final int left = triangulator.vertexCount - 1;
                    triangulator.vertexCount = left;
                    // After removal the old next sits at index ear. The old prev is at ear-1, or
                    // at the new last index when ear was 0.
                    final int before = (ear == 0 ? left : ear) - 1;
                    // A clipped last vertex had index 0 as its next.
                    if (ear == left) {
                        ear = 0;
                    }
                    // Only the two neighbours gain a new angle, so only they are reclassified.
                    types.set(before, triangulator.classifyVertex(before));
                    types.set(ear, triangulator.classifyVertex(ear));
                }
                if (remaining == 3) {
                    triangles.add((Vector2) vertices.get(indices.get(0)));
                    triangles.add((Vector2) vertices.get(indices.get(1)));
                    triangles.add((Vector2) vertices.get(indices.get(2)));
                }
                // Each run of three vectors becomes one TaskHolder, built with the same 10 and
                // false arguments that PolygonShape uses.
                final TaskHolder[] prims = new TaskHolder[triangles.size / 3];
                for (int i = 0; i < triangles.size; i += 3) {
                    prims[i / 3] = new TaskHolder((Vector2) triangles.get(i), (Vector2) triangles.get(i + 1),
                            (Vector2) triangles.get(i + 2), 10, false);
                }
                outMesh = new SimplePath(prims);
            } else {
                outMesh = new SimplePath(new TaskHolder[0]);
            }
            this.cachedMesh = outMesh;
            // Bounds are copied from the shape when the mesh is built, on both branches, including
            // the empty one.
            outMesh.setBounds(minX, minY, maxX, maxY);
        }
        return cachedMesh;
    }
}

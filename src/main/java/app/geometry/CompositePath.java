/*
 * Treats a list of child paths as one path. Bounds are the extremes over all children. An index
 * for points, tangents or closed flags is mapped to a child by subtracting each child's size in
 * turn. add flattens nested composites and casts every other child to Polygon. union merges the
 * polygons of both operands pairwise until no pair merges. Segments are exposed through a PathView
 * that reads the same children list.
 */
package app.geometry;

import app.collect.ObjectList;
import app.math.Vector2;
import app.state4.Phase;

public final class CompositePath extends PathBase {

    /**
     * Created once per instance, so it reflects later changes to children.
     */
    public final PathView view;
    public final ObjectList children;

    public CompositePath(int capacity) {
        this.view = new PathView(this);
        this.children = new ObjectList(capacity, true);
    }

    /**
     * Adds each path in argument order; composite arguments are flattened.
     */
    public static CompositePath of(PathBase ... paths) {
        int i;
        CompositePath p = new CompositePath(paths.length);
        i = 0;
        while (i < paths.length) {
            p.add(paths[i]);
            ++i;
        }
        return p;
    }

    public void add(PathBase shape) {
        PathBase shape2;
        CompositePath p2;
        ObjectList children = this.children;
        int temp2 = children.size;
        // Recursion unpacks nested composites child by child.
        if (shape instanceof CompositePath) {
            p2 = (CompositePath)shape;
            int i = 0;

            while (true) {
                ObjectList c2 = p2.children;
                if (i >= c2.size)
                    break;
                shape2 = (PathBase)c2.get(i);
                add(shape2);
                ++i;
            }
        }
        else {
            // Inserting at the old size appends. Anything that is not a composite must be a
            // Polygon, or the cast throws.
            children.insert(temp2, (Polygon)shape);
        }
    }

    public float getRight() {
        // With no children the result stays -Float.MAX_VALUE, as getBottom does, while getLeft and
        // getTop stay at Float.MAX_VALUE.
        float max = -Float.MAX_VALUE;
        int i = 0;
        ObjectList l1;
        while (true) {
            l1 = this.children;
            if (i >= l1.size)
                break;
            PathBase r = (PathBase)l1.get(i);
            if (max < r.getRight())
                max = r.getRight();
            ++i;
        }
        return max;
    }

    public float getBottom() {
        float max = -Float.MAX_VALUE;
        int i = 0;
        ObjectList l1;
        while (true) {
            l1 = this.children;
            if (i >= l1.size)
                break;
            PathBase r = (PathBase)l1.get(i);
            if (max < r.getBottom())
                max = r.getBottom();
            ++i;
        }
        return max;
    }

    public float getLeft() {
        float min = Float.MAX_VALUE;
        int i = 0;
        ObjectList l;
        while (true) {
            l = this.children;
            if (i >= l.size)
                break;
            PathBase r = (PathBase)l.get(i);
            if (min > r.getLeft())
                min = r.getLeft();
            ++i;
        }
        return min;
    }

    public float getTop() {
        float min = Float.MAX_VALUE;
        int i = 0;
        ObjectList l;
        while (true) {
            l = this.children;
            if (i >= l.size)
                break;
            PathBase r = (PathBase)l.get(i);
            if (min > r.getTop())
                min = r.getTop();
            ++i;
        }
        return min;
    }

    /**
     * Example: children of sizes 4 and 6, index 7. Since 7 >= 4 it becomes 3 in the second child.
     * An index past the total returns false.
     */
    public boolean isClosedAt(int index) {
        ObjectList children = this.children;
        int i = 0;
        int count = children.size;
        while (i < count) {
            PathBase shape = (PathBase)children.get(i);
            int size = shape.getSize();
            if (size > index)
                return shape.isClosedAt(index);
            index -= size;
            ++i;
        }
        return false;
    }

    public PathBase union(PathBase o) {
        Object pz;
        int count;
        // The other path's polygons are collected first, then this path's, into one work list.
        if (o instanceof CompositePath) {
            CompositePath o2 = (CompositePath) o;
            ObjectList l2 = new ObjectList(children.size + o2.children.size, true);
            for (int i = 0; i < o2.children.size; i++) {
                l2.add((Polygon) o2.children.get(i));
            }
            pz = l2;
        } else {
            ObjectList l2 = new ObjectList(children.size + 1, true);
            l2.add((Polygon) o);
            pz = l2;
        }
        for (int i = 0; i < children.size; i++) {
            ((ObjectList) pz).add((Polygon) children.get(i));
        }

        /* merge every polygon with all others that union into a single polygon */
        ObjectList l1 = new ObjectList(((ObjectList) pz).size, true);
        // Takes the first polygon and tries it against each remaining one. When a union comes back
        // as a single Polygon, the partner is removed and the scan restarts from 0, since the
        // grown polygon may now join ones it skipped. Any other result leaves the pair separate.
        while (((ObjectList) pz).size > 0) {
            PathBase s2;
            Polygon s1 = (Polygon) ((ObjectList) pz).removeIndex(0);
            for (int j = 0; j < ((ObjectList) pz).size; ) {
                s2 = s1.union((PathBase) ((ObjectList) pz).get(j));
                if (s2 instanceof Polygon) {
                    s1 = (Polygon) s2;
                    ((ObjectList) pz).removeIndex(j);
                    j = 0;
                } else {
                    j++;
                }
            }
            l1.add(s1);
        }

        // Zero results give Polygon.EMPTY, one is returned alone, and more are wrapped in a new
        // CompositePath.
        count = l1.size;
        if (count == 0) {
           return Polygon.EMPTY;
        }

        if (count == 1) {
            return (PathBase) l1.get(0);
        }

        final CompositePath unifiedPath = new CompositePath(count);
        for (int xd = 0; xd < l1.size; xd++) {
            unifiedPath.add((PathBase) l1.get(xd));
        }
        return unifiedPath;
    }

    /**
     * Same index mapping as isClosedAt; returns null when the index is past the total size.
     */
    public Vector2 pointAt(int index) {
            int i;
            int size;
            PathBase child;
            ObjectList list = children;
            i = 0;
            size = list.size;
            while (i < size) {
                child = (PathBase)list.get(i);
                int childSize = child.getSize();
                if (childSize > index) {
                    return child.pointAt(index);
                }
                i = i + 1;
                index = index - childSize;
            }
            return null;
        }

    /**
     * Sum of child sizes, which sets the index range pointAt, tangentAt and isClosedAt accept.
     */
    public int getSize() {
        int count = 0;
        ObjectList l1 = this.children;
        int i = 0;
        int c = l1.size;
        while (i < c) {
            count += ((Polygon) l1.get(i)).getSize();
            ++i;
        }
        return count;
    }

    /**
     * Both segment views return the same PathView, so bounds segments equal the full segment list.
     */
    public SegmentSource getSegments() {
        return this.view;
    }

    public SegmentSource getBoundsSegments() {
        return this.view;
    }

    /**
     * Same index mapping as pointAt; null past the total size.
     */
    public Phase tangentAt(int index) {
        ObjectList l1 = this.children;
        int i = 0;
        int c = l1.size;
        while (i < c) {
            PathBase child = (PathBase) l1.get(i);
            int size = child.getSize();
            if (size > index)
                return child.tangentAt(index);
            index -= size;
            ++i;
        }
        return null;
    }
}

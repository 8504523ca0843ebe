/*
 * Presents a CompositePath's children as one segment list. Bounds are forwarded to the owner, and
 * a segment index is mapped to a child by subtracting each child's segment count.
 */
package app.geometry;

import app.calendar.TaskHolder;
import app.collect.ObjectList;

public final class PathView extends SegmentSource {
    public final CompositePath owner;

    public PathView(CompositePath owner) {
        this.owner = owner;
    }

    @Override
    public float getRight() {
        return owner.getRight();
    }

    @Override
    public float getBottom() {
        return owner.getBottom();
    }

    @Override
    public float getLeft() {
        return owner.getLeft();
    }

    @Override
    public float getTop() {
        return owner.getTop();
    }

    /**
     * Example: children with 3 and 5 segments, index 4 maps to segment 1 of the second child; an
     * index past the total gives null.
     */
    @Override
    public TaskHolder segmentAt(int index) {
        CompositePath p;
        ObjectList l;
        int i;
        int remaining;
        int c;
        p = owner;
        l = p.children;
        i = 0;
        remaining = index;
        c = l.size;
        while (i < c) {
            PathBase child = (PathBase)l.get(i);
            int size = child.getSegments().segmentCount();
            if (size > remaining)
                return child.getSegments().segmentAt(remaining);
            remaining -= size;
            ++i;
        }
        return null;
    }

    /**
     * Not cached, so it follows changes to the owner's children; each child is cast to Polygon.
     */
    @Override
    public int segmentCount() {
        int count = 0;
        CompositePath p = owner;
        ObjectList l = p.children;
        int i = 0;
        int c = l.size;
        while (i < c) {
            SegmentSource shape = ((Polygon)l.get(i)).getSegments();
            count += shape.segmentCount();
            ++i;
        }
        return count;
    }
}

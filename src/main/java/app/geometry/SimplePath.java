/*
 * Holds a fixed array of segments, with bounds kept in four public fields set through setBounds.
 * produce returns a copy whose segments are rebuilt from new Vector2 objects, or this same
 * instance when there are no segments.
 */
package app.geometry;

import app.calendar.TaskHolder;
import app.events.Producer;
import app.math.Vector2;

    public final class SimplePath extends SegmentSource implements Producer {

    /**
     * Shared instance with no segments and zero bounds; produce returns it unchanged.
     */
    public static final SimplePath EMPTY = new SimplePath();

    /*============================ INSTANCE FIELDS =========================*/
    public float minX;

    public float minY;

    public float maxX;

    public float maxY;

    public final TaskHolder[] segments;

    /**
     * A caller-supplied array is stored as is, so later changes to it show through this path.
     */
    public SimplePath(TaskHolder... segments) {
        this.segments = segments;
    }

    /**
     * Each segment is rebuilt from fresh copies of its three Vector2 points, so the copy shares no
     * vectors with this path; bounds are copied too.
     */
    @Override
    public final Object produce() {
        if (this.segments.length > 0) {
            TaskHolder[] plane = new TaskHolder[this.segments.length];
            for (int i = 0; i < this.segments.length; ++i) {
                TaskHolder fi2 = this.segments[i];
                plane[i] = new TaskHolder(new Vector2(((Vector2) fi2.second).x, ((Vector2) fi2.second).y), new Vector2(((Vector2) fi2.first).x, ((Vector2) fi2.first).y), new Vector2(((Vector2) fi2.third).x, ((Vector2) fi2.third).y), 10, false);
            }
            SimplePath path = new SimplePath(plane);
            path.setBounds(this.minX, this.minY, this.maxX, this.maxY);
            return path;
        }
        return this;
    }

    @Override
    public final float getRight() {
        return this.maxX;
    }

    @Override
    public final float getBottom() {
        return this.maxY;
    }

    @Override
    public final float getLeft() {
        return this.minX;
    }

    @Override
    public final float getTop() {
        return this.minY;
    }

    @Override
    public final int segmentCount() {
        return this.segments.length;
    }

    /**
     * No check beyond the array's own; an out-of-range index throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public final TaskHolder segmentAt(int index) {
        return this.segments[index];
    }

    /**
     * getLeft, getTop, getRight and getBottom return these values directly; nothing enforces min
     * <= max.
     */
    public final void setBounds(float minX, float minY, float maxX, float maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

}

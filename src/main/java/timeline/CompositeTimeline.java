/*
 * Combines child timelines into one. In MODE_PARALLEL (0), every child is drawn or applied at the
 * same time and the duration is the longest child's. In any other mode the children play back to
 * back and the duration is their sum. Each call then picks the one child whose span contains the
 * time and shifts the time to that child's start, while any time past the end goes to the last
 * child. children is only created by withCapacity, so it must be assigned before any other call
 * when the constructor is used directly.
 */
package timeline;

import app.collect.ObjectList;

import app.graphics.BatchApi;

import app.modpack.ObjectCodec;

import app.pixel.Canvas;

/**
 * A timeline containing child timelines, played in parallel (mode 0) or one after another (other modes)
 *
 */
public final class CompositeTimeline extends Timeline {
    /**
     * Any value other than MODE_PARALLEL behaves as sequential in every method.
     */
    public final int mode;

    public static final byte MODE_SEQUENTIAL = 1;
    public static final byte MODE_PARALLEL = 0;

    public static final ObjectCodec POOL3 = new ObjectCodec(11);

    public ObjectList<Timeline> children;

    public CompositeTimeline (int mode) {
        this.mode = mode;
    }

    /**
     * Returns a sequential timeline with an empty list of the given initial capacity; pingPong
     * uses it with capacity 2.
     */
    public static CompositeTimeline withCapacity (int capacity) {
        final CompositeTimeline timeline = new CompositeTimeline(MODE_SEQUENTIAL);
        timeline.children = new ObjectList(capacity, true);
        return timeline;
    }

    @Override
    public final long getDuration () {
        // An empty list gives 0 in either mode.
        long duration = 0l;
        switch (mode) {
            // A single child reporting Long.MAX_VALUE (an endless repeat) makes the parallel
            // duration Long.MAX_VALUE as well.
            case MODE_PARALLEL:
                for (int i = 0, len = children.size; i < len; i++) {
                    final long childDuration = children.get(i).getDuration();
                    duration = Math.max(duration, childDuration);
                }
                break;
            // Example: children of 100 and 300 give 400 here, but 300 in parallel mode.
            default:
                for (int i = 0, len = children.size; i < len; i++) {
                    final Timeline timeline = children.get(i);
                    final long childDuration = timeline.getDuration();
                    duration += childDuration;
                }
                break;
        }

        return duration;
    }

    @Override
    public final byte getTypeId () {
        return TYPE3;
    }

    @Override
    public final void draw (BatchApi batch, long time, float offsetX,
                            float offsetY, float rotation, float originX, float originY, float scaleX,
                            float scaleY, float alpha) {
        switch (mode) {
            case MODE_PARALLEL:
                for (int i = 0, len = children.size; i < len; i++) {
                    final Timeline child = children.get(i);
                    child.draw(batch, time, offsetX, offsetY, rotation, originX, originY, scaleX, scaleY, alpha);
                }
                break;
            default:
                // Example: durations 100 and 300 at time 250. The first child fails 100 > 250, so
                // time becomes 150 and the second child is drawn at 150. At time 500 the last
                // child gets 400, beyond its own span, because i >= len - 1 forces it.
                for (int i = 0, len = children.size; i < len; i++) {
                    final Timeline child = children.get(i);
                    final long duration = child.getDuration();
                    // A zero-length child is never chosen unless it is the last one, since 0 >
                    // time fails for any non-negative time.
                    if (duration > time || i >= len - 1) {
                        child.draw(batch, time, offsetX, offsetY, rotation, originX, originY, scaleX, scaleY, alpha);
                        break;
                    }

                    time -= duration;
                }
                break;
        }
    }

    @Override
    public final void drawAt (BatchApi batch, long time) {
        // Picks children exactly as draw does, but without the transform parameters.
        switch (mode) {
            case MODE_PARALLEL:
                for (int i = 0, len = children.size; i < len; i++) {
                    final Timeline child = children.get(i);
                    child.drawAt(batch, time);
                }
                break;
            default:
                for (int i = 0, len = children.size; i < len; i++) {
                    final Timeline child = children.get(i);
                    final long duration = child.getDuration();
                    if (duration > time || i >= len - 1) {
                        child.drawAt(batch, time);
                        break;
                    }

                    time -= duration;
                }
                break;
        }
    }

    @Override
    public final Canvas transform (Canvas canvas, long time, float offsetX,
                             float offsetY, float rotation, float originX, float originY, float scaleX,
                             float scaleY, float alpha) {
        Canvas result = canvas;

        switch (mode) {
            // Each child receives the canvas returned by the previous child, so the children's
            // effects are chained in list order.
            case MODE_PARALLEL:
                for (int i = 0, len = children.size; i < len; i++) {
                    final Timeline child = children.get(i);
                    result = child.transform(result, time, offsetX, offsetY, rotation, originX, originY, scaleX, scaleY, alpha);
                }
                break;
            default:
                // Sequential mode picks one child as draw does.
                for (int i = 0, len = children.size; i < len; i++) {
                    final Timeline child = children.get(i);
                    final long duration = child.getDuration();
                    if (duration > time || i >= len - 1) {
                        result = child.transform(result, time, offsetX, offsetY, rotation, originX, originY, scaleX, scaleY, alpha);
                        break;
                    }

                    time -= duration;
                }
                break;
        }

        return result;
    }

    @Override
    public final float transformX (float x, float y, long time, float rotation, float originX,
                                   float originY, float scaleX,
                                   float scaleY, float pivotX, float pivotY) {
        switch (mode) {
            case MODE_PARALLEL:
                // x and y are fed through every child in order, and each y is computed from the
                // already updated x, so the returned x carries all children's effects.
                for (int i = 0, len = children.size; i < len; i++) {
                    final Timeline child = children.get(i);
                    x = child.transformX(x, y, time, rotation, originX, originY, scaleX, scaleY, pivotX, pivotY);
                    y = child.transformY(x, y, time, rotation, originX, originY, scaleX, scaleY, pivotX, pivotY);
                }
                break;
            default:
                for (int i = 0, len = children.size; i < len; i++) {
                    final Timeline child = children.get(i);
                    final long duration = child.getDuration();
                    // Only x is computed for the selected child; transformY makes the same
                    // selection for y.
                    if (duration > time || i >= len - 1) {
                        x = child.transformX(x, y, time, rotation, originX, originY, scaleX, scaleY, pivotX, pivotY);
                        break;
                    }

                    time -= duration;
                }
                break;
        }

        return x;
    }

    @Override
    public final float transformY (float x, float y, long time, float rotation, float originX,
                                   float originY, float scaleX,
                                   float scaleY, float pivotX, float pivotY) {
        switch (mode) {
            case MODE_PARALLEL:
                // Runs the same chain as transformX and returns y instead of x, so both methods
                // must stay in step.
                for (int i = 0, len = children.size; i < len; i++) {
                    final Timeline child = children.get(i);
                    x = child.transformX(x, y, time, rotation, originX, originY, scaleX, scaleY, pivotX, pivotY);
                    y = child.transformY(x, y, time, rotation, originX, originY, scaleX, scaleY, pivotX, pivotY);
                }
                break;
            default:
                for (int i = 0, len = children.size; i < len; i++) {
                    final Timeline child = children.get(i);
                    final long duration = child.getDuration();
                    if (duration > time || i >= len - 1) {
                        y = child.transformY(x, y, time, rotation, originX, originY, scaleX, scaleY, pivotX, pivotY);
                        break;
                    }

                    time -= duration;
                }
                break;
        }

        return y;
    }

    /**
     * Throws NullPointerException if children was never assigned.
     */
    public final void addChild (Timeline child) {
        children.add(child);
    }
}

package timeline;

import app.events.Producer;

import app.graphics.BatchApi;

import app.modpack.ObjectCodec;

import app.pixel.Canvas;

/**
 * Animation timeline which can be drawn and transformed at a given time.
 *
 */
public abstract class Timeline implements Producer {

    /**
     * Returns a sequence of this timeline reversed, followed by this timeline.
     */
    public final CompositeTimeline pingPong () {
        // The reversed copy plays first, then this timeline, both wrapping the same instance.
        final CompositeTimeline timeline = CompositeTimeline.withCapacity(2);
        final WrapperTimeline reversed = new ReverseTimeline();
        reversed.inner = this;
        timeline.children.add(reversed);
        timeline.children.add(this);
        return timeline;
    }

    /**
     * Shared pool used by produce to copy timelines.
     */
    public final static ObjectCodec POOL = new ObjectCodec(12);
    /**
     * Type identifiers returned by getTypeId.
     */
    public static final byte TYPE0 = 0x00;
    public static final byte TYPE2 = 0x02;
    public static final byte TYPE3 = 0x03;
    /**
     * Shared instance with zero duration.
     */
    public static final EmptyTimeline EMPTY = new EmptyTimeline();

    /**
     * Returns type identifier that is the same for each instance of {@link Timeline} specialization
     */
    public abstract byte getTypeId ();

    /**
     * Subclasses read these parameters by position, so their names here need not match the
     * overrides.
     */
    public abstract void draw (BatchApi batch, long time, float offsetX, float offsetY,
                               float scaleX, float scaleY, float rotation, float originX, float originY,
                               float color);

    /**
     * Draws the frame for time with no extra transform.
     */
    public abstract void drawAt (BatchApi batch, long time);

    /**
     * Applies this timeline at time to canvas and returns the result.
     */
    public abstract Canvas transform (Canvas canvas, long time, float color,
                                      float materialColor, float normalY, float pixmapZ, float pixmap, float scaleX,
                                      float scaleY, float rotation);

    /**
     * Return the transformed x or y coordinate at the given time.
     */
    public abstract float transformX (float zIndex, float zOrder, long color, float skewX,
                                      float skewY, float materialColor, float normalY, float pixmapZ, float pixmap,
                                      float scaleX);


    public abstract float transformY (float zIndex, float zOrder, long color, float skewX,
                                      float skewY, float materialColor, float normalY, float pixmapZ, float pixmap,
                                      float scaleX);


    /**
     * Returns the total duration of the timeline. {@link Long#MAX_VALUE}
     * if the timeline has no end (e.g. infinite repeat)
     */
    public abstract long getDuration ();

    /**
     * Copies this timeline through the shared pool.
     */
    @Override
    public Object produce () {
        return Timeline.POOL.copyOf(this);
    }

}

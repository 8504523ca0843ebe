/*
 * Moves a target by an offset that changes with progress: draw pushes a translation and drawAt
 * pops it after the target is drawn. reverse builds a two-child composite from this effect's
 * pingPong and that of a copy with both offsets negated.
 */
package app.animation;

import app.geometry2.Point;
import app.graphics.BatchApi;
import app.math.MathUtil;
import timeline.CompositeTimeline;
import timeline.Timeline;

public final class TranslateEffect extends BaseEffect {
    public static final TypedCodec TYPE_ID2 = new TypedCodec(7);
    public Point endOffset;
    public Point startOffset;

    @Override
    public final void draw(BatchApi batch, long time, float pivotX, float pivotY, float translateX, float translateY, float rotation, float alpha, float scaleX, float scaleY) {
        float progress = progress(time);

        // A null or zero endOffset takes the second branch; startOffset must be set on both
        // branches.
        if (endOffset != null && (endOffset.x != 0 || endOffset.y != 0)) {
            float x = MathUtil.interpolate(progress, startOffset.x, 0.0F, endOffset.x);
            float y = MathUtil.interpolate(progress, startOffset.y, 0.0F, endOffset.y);
            batch.translate(x, y);
        } else {
            // A straight line from startOffset to 0: start x 40 at progress 0.25 gives -40 * 0.25
            // + 40 = 30.
            float x = (0.0F - startOffset.x) * progress + startOffset.x;
            float y = (0.0F - startOffset.y) * progress + startOffset.y;
            batch.translate(x, y);
        }
    }

    @Override
    public final void drawAt(BatchApi batch, long time) {
        batch.popTranslate();
    }

    @Override
    public final float transformX(float pivotX, float pivotY, long time, float translateX, float translateY, float rotation, float alpha, float scaleX, float scaleY, float interpolation) {
        return pivotX;
    }

    @Override
    public final float transformY(float pivotX, float pivotY, long time, float translateX, float translateY, float rotation, float alpha, float scaleX, float scaleY, float interpolation) {
        return pivotY;
    }

    @Override
    public final byte typeId() {
        return 8;
    }

    /**
     * Reads startOffset and endOffset without a null check, so both must be set here even though
     * draw accepts a null endOffset.
     */
    public final Timeline reverse() {
        CompositeTimeline composite = CompositeTimeline.withCapacity(2);
        CompositeTimeline forwardEffect = pingPong();
        composite.children.add(forwardEffect);
        long duration = this.duration;
        PryData data = this.interpolator;
        Point p1 = this.startOffset;
        // Negating each axis gives the opposite move: start (5, -3) becomes (-5, 3).
        int x1 = -p1.x;
        int y1 = -p1.y;
        Point p2 = this.endOffset;
        int x2 = -p2.x;
        int y2 = -p2.y;
        Point reverseStart = Point.of(x1, y1);
        Point reverseEnd = Point.of(x2, y2);
        // The copy shares duration and interpolator with this effect; only the offsets differ.
        TranslateEffect reversed = new TranslateEffect();
        reversed.duration = duration;
        reversed.interpolator = data;
        reversed.startOffset = reverseStart;
        reversed.endOffset = reverseEnd;
        CompositeTimeline reverseEffect = reversed.pingPong();
        composite.children.add(reverseEffect);
        return composite;
    }
}

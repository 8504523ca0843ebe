/*
 * A timeline of zero duration that draws nothing and changes nothing. transform returns the canvas
 * it was given, and transformX and transformY return their x and y unchanged. Timeline.EMPTY holds
 * a shared instance.
 */
package timeline;

import app.graphics.BatchApi;

import app.pixel.Canvas;

public final class EmptyTimeline extends Timeline {
    @Override
    public final byte getTypeId () {
        return TYPE0;
    }

    @Override
    public final void draw (BatchApi batch, long time, float offsetX, float offsetY,
                            float rotation, float originX, float originY, float scaleX, float scaleY,
                            float alpha) {

    }

    @Override
    public final void drawAt (BatchApi batch, long time) {

    }

    @Override
    public final Canvas transform (Canvas canvas, long time, float offsetX,
                                   float offsetY, float rotation, float originX, float originY,
                                   float scaleX, float scaleY, float alpha) {
        return canvas;
    }

    @Override
    public final float transformX (float x, float y, long time, float rotation, float originX,
                                   float originY, float scaleX,
                                   float scaleY, float pivotX, float pivotY) {
        return x;
    }

    @Override
    public final float transformY (float x, float y, long time, float rotation, float originX,
                                   float originY, float scaleX,
                                   float scaleY, float pivotX, float pivotY) {
        return y;
    }

    @Override
    public final long getDuration () {
        return 0;
    }

    @Override
    public final Object produce () {
        return POOL.copyOf(this);
    }

}

/*
 * Base for timelines that wrap one inner timeline and change only the time it sees. Every draw and
 * transform call passes its other arguments through unchanged, but time goes through the
 * subclass's mapTime first. Subclasses also supply their own duration and a getMapType code. inner
 * must be set before any call.
 */
package timeline;

import app.graphics.BatchApi;

import app.modpack.ObjectCodec;

import app.pixel.Canvas;

public abstract class WrapperTimeline extends Timeline {
    public Timeline inner;

    /**
     * One code for each subclass: Instant, Reverse, Scale, Delay and Repeat. Every wrapper reports
     * TYPE2 from getTypeId, so only this code tells them apart.
     */
    static final byte MAP_TYPE_INSTANT = 0x00;
    static final byte MAP_TYPE_REVERSE = 0x01;
    static final byte MAP_TYPE_SCALE = 0x02;
    static final byte MAP_TYPE_DELAY = 0x03;
    static final byte MAP_TYPE_REPEAT = 0x04;

    public static final ObjectCodec POOL2 = new ObjectCodec(6);

    /**
     * Final, so no subclass can report a type id other than TYPE2.
     */
    @Override
    public final byte getTypeId () {
        return TYPE2;
    }

    /**
     * Only time is remapped; the other parameters are passed through.
     */
    @Override
    public final void draw (BatchApi batch, long time, float offsetX, float offsetY,
                            float rotation, float originX, float originY, float scaleX, float scaleY,
                            float alpha) {
        inner.draw(batch, mapTime(time), offsetX, offsetY, rotation, originX, originY, scaleX, scaleY, alpha);
    }

    @Override
    public final void drawAt (BatchApi batch, long time) {
        inner.drawAt(batch, mapTime(time));
    }

    /**
     * Same pass-through as draw.
     */
    @Override
    public final Canvas transform (Canvas canvas, long time, float offsetX,
                                   float offsetY, float rotation, float originX, float originY,
                                   float scaleX, float scaleY, float alpha) {
        return inner.transform(canvas, mapTime(time), offsetX, offsetY, rotation, originX, originY, scaleX, scaleY,
                alpha);
    }

    @Override
    public final float transformX (float x, float y, long time, float rotation, float originX,
                                   float originY, float scaleX,
                                   float scaleY, float pivotX, float pivotY) {
        // transformX and transformY each call mapTime on their own, so time is remapped once per
        // call.
        return inner.transformX(x, y, mapTime(time), rotation, originX, originY, scaleX, scaleY, pivotX, pivotY);
    }

    @Override
    public final float transformY (float x, float y, long time, float rotation, float originX,
                                   float originY, float scaleX,
                                   float scaleY, float pivotX, float pivotY) {
        return inner.transformY(x, y, mapTime(time), rotation, originX, originY, scaleX, scaleY, pivotX, pivotY);
    }

    /**
     * Translates this wrapper's time into the inner timeline's time. It runs on every draw and
     * transform call, before delegating to inner.
     */
    public abstract long mapTime (long time);

    public abstract byte getMapType ();
}

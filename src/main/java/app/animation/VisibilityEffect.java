/*
 * Shows a target in a set colour during the first half of the effect: draw pushes the colour and
 * drawAt pops it, each only while progress is below 0.5.
 */
package app.animation;

import app.graphics.BatchApi;

public final class VisibilityEffect extends BaseEffect {
    public static final TypedCodec TYPE_ID6 = new TypedCodec(11);
    public int index;

    @Override
    public final void draw(BatchApi batch, long time, float pivotX, float pivotY, float translateX, float translateY, float rotation, float alpha, float scaleX, float scaleY) {
        if (progress(time) < 0.5f) {
            batch.pushColor(index);
        }
    }

    /**
     * render passes the same state.time to draw and drawAt, so both see the same progress and the
     * push and pop stay paired.
     */
    @Override
    public final void drawAt(BatchApi batch, long time) {
        if (progress(time) < 0.5f) {
            batch.popColor();
        }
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
        return 4;
    }
}

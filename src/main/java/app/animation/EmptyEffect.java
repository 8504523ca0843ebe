/*
 * Effect that changes nothing: draw and drawAt push and pop nothing, so render only draws the
 * target between them.
 */
package app.animation;

import app.graphics.BatchApi;

public final class EmptyEffect extends BaseEffect {
    /**
     * A non-zero duration makes progress call the interpolator, so both are set together; with
     * duration 0, progress would return 1 at once.
     */
    public EmptyEffect() {
        duration = 1000L;
        interpolator = DEFAULT_INTERPOLATOR;
    }

    @Override
    public final void draw(BatchApi batch, long time, float pivotX, float pivotY, float translateX, float translateY, float rotation, float alpha, float scaleX, float scaleY) {}

    @Override
    public final void drawAt(BatchApi batch, long time) {}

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
        return 0;
    }
}

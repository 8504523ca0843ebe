/*
 * Canvas that stands in for a target inside an effect: drawing it runs the owning effect's render,
 * and each size query is forwarded to target. BaseEffect.transform fills target and the draw
 * parameters before use; until then the size getters throw, since target is null.
 */
package app.animation;

import app.graphics.BatchApi;
import app.pixel.Canvas;
import app.pixel.SimpleCanvas;

public final class EffectWrapper extends SimpleCanvas {
    public final BaseEffect effect;
    public Canvas target;
    public long time;
    public float pivotX;
    public float pivotY;
    public float translateX;
    public float translateY;
    public float rotation;
    public float alpha;
    public float scaleX;
    public float scaleY;

    public EffectWrapper(BaseEffect effect) {
        this.effect = effect;
    }

    @Override
    public final void drawRegionTimed(BatchApi batch, int x, int y, int width, int height, long gameTime) {
        effect.render(batch, x, y, width, height, gameTime);
    }

    /**
     * It has no timing of its own, so run and pause do nothing.
     */
    @Override
    public final void run() {}

    @Override
    public final void pause() {}

    @Override
    public final int getWidthAt(int index) {
        return target.getWidthAt(index);
    }

    @Override
    public final int getHeight() {
        return target.getHeight();
    }

    @Override
    public final int getHeightAt(int index) {
        return target.getHeightAt(index);
    }

    @Override
    public final int getWidth() {
        return target.getWidth();
    }
}

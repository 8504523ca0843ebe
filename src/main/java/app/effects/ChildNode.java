package app.effects;

import app.graphics.BatchApi;
import app.pixel.Canvas;

/**
 * A wrapper that draws its child in the offered region and has the child's sizes; without a child
 * it draws nothing and has size 0.
 */
public abstract class ChildNode extends WrapperNode {

    @Override
    public void drawRegionTimed(BatchApi batch, int x, int y, int w, int h, long t) {
        Canvas child = this.child;
        if (child != null) {
            child.drawRegionTimed(batch, x, y, w, h, t);
        }
    }

    @Override
    public final int getWidthAt(int y) {
        Canvas child = this.child;
        return child != null ? child.getWidthAt(y) : 0;
    }

    @Override
    public final int getHeight() {
        Canvas child = this.child;
        return child != null ? child.getHeight() : 0;
    }

    @Override
    public final int getHeightAt(int x) {
        Canvas child = this.child;
        return child != null ? child.getHeightAt(x) : 0;
    }

    @Override
    public final int getWidth() {
        Canvas child = this.child;
        return child != null ? child.getWidth() : 0;
    }
}

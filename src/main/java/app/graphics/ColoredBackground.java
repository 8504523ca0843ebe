package app.graphics;

import app.effects.WrapperNode;
import app.pixel.Canvas;

/**
 * Fills the offered region with one ARGB colour and draws its child over it in the same region,
 * so a padded child leaves a border of the colour around it. Sizes are the child's.
 */
public final class ColoredBackground extends WrapperNode {
    public int color;

    public ColoredBackground(int color, Canvas child) {
        this.color = color;
        super.setChild(child);
    }

    @Override
    public final void drawRegionTimed(BatchApi batch, int x, int y, int w, int h, long t) {
        batch.fillRect((float) x, (float) y, (float) w, (float) h, this.color);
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

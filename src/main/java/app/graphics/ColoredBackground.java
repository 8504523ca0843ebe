package app.graphics;

import app.effects.ChildNode;
import app.pixel.Canvas;

/**
 * Fills the offered region with one ARGB colour and draws its child over it in the same region,
 * so a padded child leaves a border of the colour around it. Sizes are the child's.
 */
public final class ColoredBackground extends ChildNode {
    public int color;

    public ColoredBackground(int color, Canvas child) {
        this.color = color;
        super.setChild(child);
    }

    @Override
    public final void drawRegionTimed(BatchApi batch, int x, int y, int w, int h, long t) {
        batch.fillRect((float) x, (float) y, (float) w, (float) h, this.color);
        super.drawRegionTimed(batch, x, y, w, h, t);
    }
}

package app.effects;

import app.graphics.BatchApi;
import app.pixel.Canvas;

/**
 * An image wrapped for use as a list icon: drawn at its own size, centred in the offered region.
 * A null image draws nothing and has size 0.
 */
public final class WrappedImage extends ChildNode {

    public WrappedImage(Canvas image) {
        super.setChild(image);
    }

    @Override
    public final void drawRegionTimed(BatchApi batch, int x, int y, int w, int h, long t) {
        Canvas child = this.child;
        if (child != null) {
            int cw = child.getWidth();
            int ch = child.getHeight();
            // e.g. a 16x16 image in a 20x20 region is drawn at offset 2,2.
            child.drawRegionTimed(batch, x + (w - cw) / 2, y + (h - ch) / 2, cw, ch, t);
        }
    }
}

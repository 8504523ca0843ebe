/*
 * Draws one child inside a pushed layer, adding an inset when inset is set. Size queries pass
 * straight to the child and return 0 when there is none.
 */
package app.effects;

import app.graphics.BatchApi;
import app.pixel.Canvas;

public final class FlaggedWrapper extends WrapperNode {
    public final boolean inset;

    public FlaggedWrapper(Canvas child) {
        super.setChild(child);
        // The only constructor sets inset, so every instance takes the inset path.
        this.inset = true;
    }

    public final void drawRegionTimed(BatchApi batch, int x, int y, int w, int h, long t) {
        Canvas child = this.child;
        if (child != null) {
            if (this.inset) {
                batch.pushLayer(0.0F);
                batch.pushInset(0.0F);
            } else {
                batch.pushLayer(0.0F);
            }

            child.drawRegionTimed(batch, x, y, w, h, t);
            // Pops undo the pushes in reverse: popClip pairs with pushInset, then popLayer with
            // pushLayer, so the batch stack stays balanced on either branch.
            if (this.inset) {
                batch.popClip();
            }

            batch.popLayer();
        }
    }

    public final int getWidthAt(int y) {
        Canvas child = this.child;
        return child != null ? child.getWidthAt(y) : 0;
    }

    public final int getHeight() {
        Canvas child = this.child;
        return child != null ? child.getHeight() : 0;
    }

    public final int getHeightAt(int y) {
        Canvas child = this.child;
        return child != null ? child.getHeightAt(y) : 0;
    }

    public final int getWidth() {
        Canvas child = this.child;
        return child != null ? child.getWidth() : 0;
    }
}

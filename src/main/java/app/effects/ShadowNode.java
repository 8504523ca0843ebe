/*
 * Draws its child twice: once shifted one pixel up and left under colour 1342177280, then again in
 * place on top. Size queries pass through, and setChild after construction throws a
 * NullPointerException.
 */
package app.effects;

import app.graphics.BatchApi;
import app.pixel.Canvas;

public final class ShadowNode extends WrapperNode {
    public ShadowNode(FixedSizeWrapper wrapper) {
        super.setChild(wrapper);
    }

    public final void drawRegionTimed(BatchApi batch, int x, int y, int w, int h, long t) {
        Canvas child = this.child;
        if (child != null) {
            batch.pushColor(1342177280);
            child.drawRegionTimed(batch, x - 1, y - 1, w, h, t);
            // The colour is popped before the in-place pass, so that pass draws with the batch's
            // prior colour.
            batch.popColor();
            child.drawRegionTimed(batch, x, y, w, h, t);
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

    public final void setChild(Canvas child) {
        throw null;
    }
}

/*
 * Shows or hides one child: drawing reaches the child only while enabled is true, and it starts
 * false. Size queries pass through either way, so hiding does not change the space it reports;
 * setChild after construction throws.
 */
package app.effects;

import app.graphics.BatchApi;
import app.pixel.Canvas;

public final class ToggleNode extends WrapperNode {
    public boolean enabled;

    public ToggleNode(InsetWrapper wrapper) {
        super.setChild(wrapper);
        this.enabled = false;
    }

    public final void drawRegionTimed(BatchApi batch, int x, int y, int w, int h, long t) {
        // enabled is a plain public field, so a change takes effect at the next draw.
        if (this.enabled) {
            Canvas child = this.child;
            if (child != null) {
                child.drawRegionTimed(batch, x, y, w, h, t);
            }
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

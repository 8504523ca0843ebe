/*
 * Draws a child under a uniform batch scale and converts between its own pixel space and the
 * child's: coordinates passed down are divided by scale, sizes reported up are multiplied by it,
 * each rounded to int.
 */
package app.effects;

import app.graphics.BatchApi;
import app.pixel.Canvas;
import app.math.MathUtil;

public class ScaledNode extends WrapperNode {
    public final float scale;

    public ScaledNode(Canvas child, float scale) {
        super.setChild(child);
        this.scale = scale;
    }

    public final void drawRegionTimed(BatchApi batch, int x, int y, int w, int h, long t) {
        Canvas child = this.child;
        if (child != null) {
            float scale = this.scale;
            batch.scale(scale);
            // Dividing by scale keeps the child on the same screen area once batch.scale applies:
            // with scale 2, x=10 and w=100 reach the child as 5 and 50.
            child.drawRegionTimed(batch, MathUtil.roundToInt((float) x / scale), MathUtil.roundToInt((float) y / scale), MathUtil.roundToInt((float) w / scale), MathUtil.roundToInt((float) h / scale), t);
            batch.popScale();
        }
    }

    public final int getWidthAt(int y) {
        Canvas child = this.child;
        // y is mapped into child space first; with scale 1.5, y=9 queries child row 6 and a child
        // width of 30 reports 45.
        return child != null ? MathUtil.roundToInt((float) child.getWidthAt(MathUtil.roundToInt((float) y / this.scale)) * this.scale) : 0;
    }

    public final int getHeight() {
        Canvas child = this.child;
        return child != null ? MathUtil.roundToInt((float) child.getHeight() * this.scale) : 0;
    }

    public final int getHeightAt(int y) {
        Canvas child = this.child;
        return child != null ? MathUtil.roundToInt((float) child.getHeightAt(MathUtil.roundToInt((float) y / this.scale)) * this.scale) : 0;
    }

    public final int getWidth() {
        Canvas child = this.child;
        return child != null ? MathUtil.roundToInt((float) child.getWidth() * this.scale) : 0;
    }

    public final void setChild(Canvas child) {
        throw null;
    }
}

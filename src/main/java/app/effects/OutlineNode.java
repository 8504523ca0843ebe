/*
 * Draws its child twice: first shifted one pixel up and left under colour 1342177280, then in
 * place with OUTLINE_PAINT, a linear gradient from relative point (0.5,0.5) to (1,1). Size queries
 * pass through to the child.
 */
package app.effects;

import app.graphics.BatchApi;
import app.pixel.Canvas;
import gradient.AnchorMode;
import gradient.LinearGradientMapper;

public final class OutlineNode extends WrapperNode {
    public static final LinearGradientMapper OUTLINE_PAINT;

    static {
        OUTLINE_PAINT = LinearGradientMapper.create(0.5F, 0.5F, -1, 1.0F, 1.0F, -6250336, AnchorMode.RELATIVE);
        LinearGradientMapper.create(0.5F, 0.5F, -1, 1.0F, 1.0F, -11513776, AnchorMode.RELATIVE);
    }

    public OutlineNode(FixedSizeWrapper wrapper) {
        super.setChild(wrapper);
    }

    public final void drawRegionTimed(BatchApi batch, int x, int y, int w, int h, long t) {
        Canvas child = this.child;
        if (child != null) {
            batch.pushColor(1342177280);
            // The offset pass is drawn first so the in-place pass lands on top of it; each pass
            // pops its push before the next begins.
            child.drawRegionTimed(batch, x - 1, y - 1, w, h, t);
            batch.popColor();
            batch.pushPaint(OUTLINE_PAINT);
            child.drawRegionTimed(batch, x, y, w, h, t);
            batch.popPaint();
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

    /**
     * Replacing the child after construction is refused: throw null raises a NullPointerException.
     */
    public final void setChild(Canvas child) {
        throw null;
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

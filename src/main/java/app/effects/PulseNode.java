/*
 * Wraps a child and varies its drawing over time in one of three ways held in mode10: 0 shows the
 * child only in alternate periods, 1 draws it and then adds an additively blended second pass
 * whose tint follows a triangle wave, 2 draws it at a fixed time. Size queries pass through
 * unchanged in every mode, and only mode 2 lets setChild replace the child.
 */
package app.effects;

import app.color.ColorUtils;
import app.editor.ExtendedNode;
import app.graphics.BatchApi;
import app.graphics.BlendOp;
import app.pixel.Canvas;
import app.math.MathUtil;

public final class PulseNode extends WrapperNode {
    public final int mode10;
    /**
     * Length of one half-cycle in the units of t; mode 2 sets it to 0 and uses it as the draw
     * time.
     */
    public long period;

    public PulseNode(ExtendedNode child, long period) {
        this.mode10 = 0;
        super.setChild(child);
        this.period = period;
    }

    public PulseNode(Canvas canvas) {
        super.setChild(canvas);
        this.period = 0L;
        mode10 = 2;
    }

    public PulseNode(Box box, long period) {
        super.setChild(box);
        this.period = period;
        mode10 = 1;
    }

    @Override
    public final void drawRegionTimed(BatchApi batch, int x, int y, int w, int h, long t) {
        switch (mode10) {
            case 0: {
                Canvas child = this.child;
                // Integer division counts whole periods elapsed and the child shows only in even
                // ones: with period 500, t from 0 to 499 draws and 500 to 999 skips.
                if (child != null && t / this.period % 2L == 0L) {
                    child.drawRegionTimed(batch, x, y, w, h, t);
                }

                break;
            }
            case 1: {
                Canvas child = this.child;
                if (child != null) {

                    // floorMod keeps the offset in [0, 2*period) even for negative t, and
                    // subtracting period centres it on zero, so progress falls from 1 to 0 and
                    // rises back every 2*period.
                    long elapsedTime = MathUtil.floorMod(t, this.period * 2L) - this.period;
                    // With period 1000: t=0 gives -1000 and progress 1, t=1000 gives 0 and
                    // progress 0, t=1500 gives 500 and progress 0.5.
                    float progress = (float) MathUtil.abs(elapsedTime) / (float) this.period;
                    child.drawRegionTimed(batch, x, y, w, h, t);
                    // The second pass uses ADD blending and a colour computed from 0x80FFFFFF and
                    // progress; both are popped in reverse order.
                    batch.pushBlend(BlendOp.ADD);
                    batch.pushColor(ColorUtils.scaleAlpha(0x80FFFFFF, progress));
                    child.drawRegionTimed(batch, x, y, w, h, t);
                    batch.popColor();
                    batch.popBlend();
                }
                break;
            }
            default: {
                Canvas child = this.child;
                if (child != null) {
                    // The time argument is period rather than t, so the canvas-only constructor's
                    // 0 keeps the child at time 0.
                    child.drawRegionTimed(batch, x, y, w, h, period);
                }
                break;
            }
        }
    }

    @Override
    public final int getWidthAt(int y) {
        switch (mode10) {
            case 0: {
                Canvas child = this.child;
                return child != null ? child.getWidthAt(y) : 0;
            }
            case 1: {
                Canvas child = this.child;
                return child != null ? child.getWidthAt(y) : 0;
            }
            default: {
                Canvas child = this.child;
                return child != null ? child.getWidthAt(y) : 0;
            }
        }
    }

    @Override
    public final int getHeight() {
        switch (mode10) {
            case 0: {
                Canvas child = this.child;
                return child != null ? child.getHeight() : 0;
            }
            case 1: {
                Canvas child = this.child;
                return child != null ? child.getHeight() : 0;
            }
            default: {
                Canvas child = this.child;
                return child != null ? child.getHeight() : 0;
            }
        }
    }

    @Override
    public void setChild(Canvas child) {
        switch (mode10) {
            case 0:
                throw null;
            case 1:
                throw null;
            default:
                super.setChild(child);
                break;
        }
    }

    @Override
    public final int getHeightAt(int y) {
        switch (mode10) {
            case 0: {
                Canvas child = this.child;
                return child != null ? child.getHeightAt(y) : 0;
            }
            case 1: {
                Canvas child = this.child;
                return child != null ? child.getHeightAt(y) : 0;
            }
            default: {
                Canvas child = this.child;
                return child != null ? child.getHeightAt(y) : 0;
            }
        }
    }

    @Override
    public final int getWidth() {
        switch (mode10) {
            case 0: {
                Canvas child = this.child;
                return child != null ? child.getWidth() : 0;
            }
            case 1: {
                Canvas child = this.child;
                return child != null ? child.getWidth() : 0;
            }
            default: {
                Canvas child = this.child;
                return child != null ? child.getWidth() : 0;
            }
        }
    }
}

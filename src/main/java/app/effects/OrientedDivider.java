/*
 * Draws a divider in one of two ways fixed at construction in variant: 0 fills the region with a
 * two-colour linear gradient along the x or y axis, 1 delegates to a five-part layout cut from a
 * canvas. content holds the gradient mapper or that layout, and every method switches on variant
 * to cast it. Only the layout variant forwards run and pause and reports real sizes; the gradient
 * variant reports 0 so the enclosing layout sets its extent.
 */
package app.effects;

import app.editor.BaseNode;
import app.error2.ArenaException;
import app.graphics.BatchApi;
import app.layout2.Orientation;
import app.pixel.ExtendedCanvas;
import gradient.AnchorMode;
import gradient.LinearGradientMapper;

public final class OrientedDivider extends BaseNode {
    public final int variant;
    public final Object content;

    public OrientedDivider(Orientation orientation, int startColor, int endColor) {
        this.variant = 0;
        // The points and colours passed here are all overwritten below.
        this.content = LinearGradientMapper.create(0.0F, 0.0F, -1, 0.0F, 0.0F, -1, AnchorMode.RELATIVE);
        LinearGradientMapper mapper = (LinearGradientMapper) this.content;
        // computeDirection runs only when a point actually changes, keeping the mapper's derived
        // direction in step with start and end.
        if (0.0F != mapper.start.x || 0.0F != mapper.start.y) {
            mapper.start.x = 0.0F;
            mapper.start.y = 0.0F;
            mapper.computeDirection();
        }

        // HORIZONTAL moves the end to (1,0) and VERTICAL to (0,1), so the gradient runs from the
        // start at (0,0) along one axis; any other orientation throws an ArenaException.
        switch (orientation) {
            case HORIZONTAL:
                mapper = (LinearGradientMapper) this.content;
                if (1.0F != mapper.end.x || 0.0F != mapper.end.y) {
                    mapper.end.x = 1.0F;
                    mapper.end.y = 0.0F;
                    mapper.computeDirection();
                }
                break;
            case VERTICAL:
                mapper = (LinearGradientMapper) this.content;
                if (0.0F != mapper.end.x || 1.0F != mapper.end.y) {
                    mapper.end.x = 0.0F;
                    mapper.end.y = 1.0F;
                    mapper.computeDirection();
                }
                break;
            default:
                throw new ArenaException("Orientation not implemented: " + orientation, 0);
        }

        ((LinearGradientMapper) this.content).startColor = startColor;
        ((LinearGradientMapper) this.content).endColor = endColor;
    }

    public OrientedDivider(ExtendedCanvas canvas) {
        this.variant = 1;
        // All five pieces get the same six bounds and differ only in the pair that follows: 0-31,
        // 31-32, 32-91, 91-92 and 92-124, which together span 0 to 124 without a gap.
        FivePartLayout left = new FivePartLayout(canvas, 0, 31, 32, 91, 92, 124, 0, 31, false, 0);
        FivePartLayout centerLeft = new FivePartLayout(canvas, 0, 31, 32, 91, 92, 124, 31, 32, false, 0);
        FivePartLayout center = new FivePartLayout(canvas, 0, 31, 32, 91, 92, 124, 32, 91, false, 0);
        FivePartLayout centerRight = new FivePartLayout(canvas, 0, 31, 32, 91, 92, 124, 91, 92, false, 0);
        FivePartLayout right = new FivePartLayout(canvas, 0, 31, 32, 91, 92, 124, 92, 124, false, 0);
        this.content = new FivePartLayout(left, centerLeft, center, centerRight, right);
    }

    private final void updateOrientation() {
    }

    public final void drawRegionTimed(BatchApi batch, int x, int y, int w, int h, long t) {
        switch (this.variant) {
            case 0:
                // The gradient is the paint for a single fillRect over the whole region and is
                // popped right after, so it does not carry over to later draws.
                batch.pushPaint((LinearGradientMapper) content);
                batch.fillRect((float) x, (float) y, (float) w, (float) h);
                batch.popPaint();
                break;
            default:
                ((FivePartLayout) content).drawRegionTimed(batch, x, y, w, h, t);
                break;
        }
    }

    private final void updateLayout() {
    }

    public final void run() {
        switch (this.variant) {
            case 0:

                break;
            default:
                ((FivePartLayout) content).run();
                break;
        }
    }

    public final void pause() {
        switch (this.variant) {
            case 0:

                break;
            default:
                ((FivePartLayout) content).pause();
                break;
        }
    }

    public final int getWidthAt(int y) {
        // Width comes from the layout's maxExtent and ignores y; getHeightAt likewise ignores y
        // and returns the layout's full height.
        switch (this.variant) {
            case 0:

                return 0;
            default:
                return ((FivePartLayout) content).maxExtent;
        }
    }

    public final int getHeight() {
        switch (this.variant) {
            case 0:

                return 0;
            default:
                return ((FivePartLayout) content).getHeight();
        }
    }

    public final int getHeightAt(int y) {
        switch (this.variant) {
            case 0:

                return 0;
            default:
                return ((FivePartLayout) content).getHeight();
        }
    }

    public final int getWidth() {
        switch (this.variant) {
            case 0:

                return 0;
            default:
                return ((FivePartLayout) content).maxExtent;
        }
    }
}

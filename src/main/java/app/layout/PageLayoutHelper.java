/*
 * Sizes and positions the first child of a ProxyView, and render draws the overlay's font region
 * over that child's bounds. handleNode has to supply the ProxyView before execute or render runs,
 * since both read it. The overlay supplies the size limits, the dirty flag and the owner's anchor.
 */
package app.layout;

import app.graphics.Batch;
import app.menu2.ProxyView;
import app.nodes.Action;
import app.geometry2.Size;
import ui.widget.ViewGroup;
import widget.Element;
import widget.Widget;

public final class PageLayoutHelper implements Action {

    public final OverlayLayout overlay;
    public ProxyView layout;

    public PageLayoutHelper(OverlayLayout overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void execute() {
        Element element = this.layout.getChild(0);
        int width = element.getMaxWidth();
        // getMarginLeft is used here as the child's height.
        int height = element.getMarginLeft();

        Size minSize = this.overlay.minSize;
        Size maxSize = this.overlay.maxSize;

        // Each size is held between the limits, min checked first: with min width 80 and max 200,
        // a child width of 50 gives 80, 300 gives 200 and 120 stays 120. If min exceeds max, a
        // value below min gets min and any other value gets max.
        int x;
        if (width < minSize.width) {
            x = minSize.width;
        } else {
            x = maxSize.width;
            if (width <= x) {
                x = width;
            }
        }

        int y;
        if (height < minSize.height) {
            y = minSize.height;
        } else {
            y = maxSize.height;
            if (height <= y) {
                y = height;
            }
        }

        if (this.overlay.layoutDirty) { // Center in the layout
            ViewGroup viewGroup = this.layout;

            element.setBounds((viewGroup.width - x) / 2, (viewGroup.height - y) / 2, x, y);
        } else { // Center on the owner's anchor point, kept inside the panel.
            int minX = 0;
            int posX = this.overlay.owner.anchorX - x / 2;
            // The right-edge check runs before the left-edge one, so a box wider than the panel
            // starts at x 0 and its right part extends past the edge.
            if (posX + x > this.layout.getPanel().width) {
                posX = this.layout.getPanel().width - x;
            }
            if (posX < minX) {
                posX = minX;
            }

            int maxY = 0;
            int posY = this.overlay.owner.anchorY - y / 2;
            if (posY + y > this.layout.getPanel().height) {
                posY = this.layout.getPanel().height - y;
            }
            if (posY < maxY) {
                posY = maxY;
            }

            element.setBounds(posX, posY, x, y);
        }
    }

    /**
     * The helper reports zero for all four measurements.
     */
    @Override
    public final int getMaxWidth() {
        return 0;
    }

    @Override
    public final int measurePreferredWidth(int index) {
        return 0;
    }

    @Override
    public final int getMarginLeft() {
        return 0;
    }

    @Override
    public final int measurePreferredHeight(int index) {
        return 0;
    }

    @Override
    public final void render(Batch batch) {
        Element element = this.layout.getChild(0);
        int startX = element.getX();
        int startY = element.getY();
        int offsetX = element.getWidth();
        int offsetY = element.getHeight();
        long deltaMs = batch.getTime();

        this.overlay.font.drawRegionTimed(batch, startX, startY, offsetX, offsetY, deltaMs);
    }

    @Override
    public final void handleNode(Widget widget) {
        this.layout = (ProxyView) widget;
    }

    @Override
    public final void renderContent(Batch batch) {
    }
}

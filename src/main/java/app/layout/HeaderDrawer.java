/*
 * Draws a HeaderSection's view as a frame around a popup's first child, padded out by the
 * section's insets. handleNode supplies the PopupDragHandler that render reads on each call, so it
 * must run first; the section passed at construction supplies the insets and the view. With no
 * first child, a box only as big as the insets is drawn near the panel's centre.
 */
package app.layout;

import app.callback5.ChainedPairPredicate;
import app.graphics.Batch;
import app.menu2.PopupDragHandler;
import widget.Element;
import widget.Widget;

public final class HeaderDrawer implements ChainedPairPredicate {

    public final HeaderSection section;
    public PopupDragHandler owner;

    public HeaderDrawer(HeaderSection section) {
        this.section = section;
    }

    @Override
    public final void render(Batch batch) {
        Element element = this.owner.getChild(0);
        AbstractOptionLayout base = this.section;
        if (element != null) {
            int minX = element.getX();
            // Example: a child at (10, 20) sized 100 by 30 with all insets 2 gives a region at (8,
            // 18) sized 104 by 34.
            int startX = minX - base.insets.left;
            int minY = element.getY();
            int startY = minY - base.insets.top;
            int offsetX = element.getWidth();
            int extraX = base.insets.left;
            int offsetX2 = offsetX + extraX + base.insets.right;
            int offsetY = element.getHeight();
            int offsetY2 = offsetY + base.insets.top + base.insets.bottom;
            long deltaMs = batch.getTime();

            base.view.drawRegionTimed(batch, startX, startY, offsetX2, offsetY2, deltaMs);
        } else {
            // A 200 by 100 panel with insets left 3, right 5, top 2 and bottom 4 draws at (97,
            // 48), sized 8 by 6.
            int centerX = this.owner.getPanel().width / 2;
            int startX2 = centerX - base.insets.left;
            int centerY = this.owner.getPanel().height / 2;
            int offsetX3 = base.insets.left + base.insets.right;
            int offsetY3 = base.insets.top + base.insets.bottom;
            long deltaMs2 = batch.getTime();

            base.view.drawRegionTimed(batch, startX2, centerY - base.insets.top, offsetX3, offsetY3, deltaMs2);
        }
    }

    @Override
    public final int getMaxWidth() {
        throw null;
    }

    @Override
    public final int measurePreferredWidth(int index) {
        throw null;
    }

    @Override
    public final int getMarginLeft() {
        throw null;
    }

    @Override
    public final int measurePreferredHeight(int index) {
        throw null;
    }

    @Override
    public final void renderContent(Batch batch) {
    }

    @Override
    public final void handleNode(Widget widget) {
        this.owner = (PopupDragHandler) widget;
    }
}

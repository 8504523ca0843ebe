/*
 * Paints a rounded bubble with a tail behind the label text, plus a layered drop shadow on some
 * platforms. The outline is kept in shadowPath and rebuilt only when the size or the tail side
 * changes; the side comes from the enabled flag of the pager's current item, read through the
 * PagerScreen held in screen.
 */
package ui.pager;

import app.advice.DefaultLabelFactory;
import app.config.ConfigReport;
import app.geometry.PolygonShape;
import app.geometry.PathBase;
import app.geometry.Polygon;
import app.graphics.Batch;
import app.model2.DispatchCallback;
import app.system.Platform;
import app.ui8.TextLabel;
import galvorio.VectorPath;
import text.markup2.LimitedRope;

public final class ShadowPainter extends TextLabel {
    public final PagerScreen screen;

    /**
     * These record the size and side shadowPath was built for; -1 forces a build on the first
     * render.
     */
    public int lastWidth = -1;
    public int lastHeight = -1;
    public boolean lastFlag = false;

    public PathBase shadowPath = null;

    public ShadowPainter(PagerScreen pager, DefaultLabelFactory labelFactory, LimitedRope textNode) {
        super(labelFactory, textNode);
        this.screen = pager;
    }

    @Override
    public final void render(Batch renderer) {
        int w = this.getItemCount();
        int h = lineHeight();
        PagerScreen owner = this.screen;

        // Rebuild the bubble outline only when the size or the tail side changed
        check: {
            if (lastWidth == w && lastHeight == h) {
                DispatchCallback page = owner.currentPage;
                // With an empty pager the cached outline holds only while lastFlag is false;
                // otherwise the item's enabled flag must equal lastFlag.
                if (owner.emptyFlag ? !lastFlag : page.getItem(owner.pageIndex).enabled == lastFlag) {
                    break check;
                }
            }
            lastWidth = w;
            lastHeight = h;
            // Reached with a size change also without a page or with an empty one (a stage's talk
            // without lines), which has no item: its tail stays on the left.
            lastFlag = !owner.emptyFlag && owner.currentPage.getItem(owner.pageIndex).enabled;

            // A zero or negative size leaves no outline, so only the text is drawn.
            if ((w > 0) && (h > 0)) {
                // Base bubble
                Polygon bubble = PolygonShape.createShape(-15, -10, w + 30, h + 20, 12.0F);
                shadowPath = bubble;
                int bubbleMidY = h / 2;
                h += 38;
                int tailX;
                // Example, w 200 and h 40 with the tail on the right: tailX 176, start (188, 20),
                // h becomes 78, controlY 49, and the second curve at x 164; on the left, tailX is
                // 24, start x 36, end x 12 and w is 0.
                if (lastFlag) {
                    tailX = w - 24;
                } else {
                    tailX = 24;
                    w = 0;
                }

                // Tail
                VectorPath path = new VectorPath(50, 1);
                float startX = tailX + 12;
                float startY = bubbleMidY;
                path.moveTo(startX, startY);
                float controlY = (bubbleMidY + h) / 2;
                path.quadTo(w, h, startX, controlY, 24);
                tailX -= 12;
                float endX = tailX;
                path.quadTo(endX, startY, endX, controlY, 24);

                // The bubble is joined with the tail's bounds into one path that every fill and
                // the stroke use.
                shadowPath = bubble.union(path.computeBounds());
            } else {
                shadowPath = null;
            }
        }

        if (shadowPath != null) {
            // Layered drop shadow only on some platforms
            boolean enableShadow = false;
            // Only platform ordinals 2 through 7 turn on the shadow.
            switch (ConfigReport.getApp().getServiceInfo().platform.ordinal()) {
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    enableShadow = true;
                    break;
                default:
                    break;
            }

            if (enableShadow) {
                // Four copies at offsets 2, 4, 6 and 8, each translate followed by popTranslate
                // before the next, form the layered shadow under the body.
                renderer.translate(2.0F, 2.0F);
                renderer.fillPath(shadowPath, 402653184);
                renderer.popTranslate();

                renderer.translate(4.0F, 4.0F);
                renderer.fillPath(shadowPath, 402653184);
                renderer.popTranslate();

                renderer.translate(6.0F, 6.0F);
                renderer.fillPath(shadowPath, 402653184);
                renderer.popTranslate();

                renderer.translate(8.0F, 8.0F);
                renderer.fillPath(shadowPath, 402653184);
                renderer.popTranslate();
            }

            // Main Body
            renderer.pushFillAntialias(true);
            renderer.fillPath(shadowPath, -986896);

            // Stroke
            renderer.saveState();
            renderer.setStroke(true);
            renderer.setLineWidth(2.0F);
            renderer.strokePath(shadowPath, -16777216);
            renderer.restoreState();

            renderer.popFillAntialias();
        }

        // The text is drawn last, over the bubble.
        super.render(renderer);
    }
}

/*
 * Draws a labelled strip on top of SolidRect's fill. It adds a 2-pixel bar at the left edge, text
 * rotated about a point near the bottom-left corner, and a line one pixel below the region.
 */
package app.editor6;

import app.effects.SolidRect;
import app.font.ScopedStateNode;
import app.graphics.BatchApi;

public final class LabelBorderPanel extends SolidRect {
    public final ScopedStateNode renderer;
    public final String text;

    public LabelBorderPanel(ScopedStateNode arg3, String arg4) {
        super(0xFF000000);
        this.renderer = arg3;
        this.text = arg4;
    }

    @Override
    public void drawRegionTimed(BatchApi g, int x, int y, int w, int h, long t) {
        super.drawRegionTimed(g, x, y, w, h, t);
        g.fillRect(((float)x), y, 2f, h, -54784);
        int textX = x + 2;
        int textY = y + (h - 2);
        // 4.712389 is 3π/2. The pivot is 2 pixels right of x and 2 above the bottom. popTransform
        // below restores the transform before the bottom line is drawn.
        g.rotateAround(4.712389f, textX, textY);
        this.renderer.drawNatural(g, this.text, -30976, textX, textY, 250, 25);
        g.popTransform();
        g.drawLine(((float)x), ((float)(y + h + 1)), x + w, ((float)(y + h + 1)), -12566464);
    }
}

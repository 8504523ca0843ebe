/*
 * Solid-colour rectangle renderer that draws its base fill over a region and then lays a 3-pixel
 * strip across the bottom of that same region.
 */
package app.bundles.ui;

import app.effects.SolidRect;
import app.graphics.BatchApi;

public final class BottomBarRenderer extends SolidRect {

	@Override
    public final void drawRegionTimed(BatchApi batch, int x, int y, int width, int height, long time) {
        // The base fill is drawn first so the strip lands on top of it. For y 10 and height 40,
        // the strip starts at 47 and covers rows 47 to 49.
        super.drawRegionTimed(batch, x, y, width, height, time);
        // dark strip along the bottom edge
        batch.fillRect(
            x,
            (y + height) - 3,
            width,
            3.0F,
            0x50000000
        );
    }

    public BottomBarRenderer(int color) {
        super(color);
    }
}

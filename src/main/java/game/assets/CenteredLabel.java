/*
 * Draws a bank graphic centered horizontally and vertically in its area. The child is null at
 * construction and is replaced on every draw by whatever the bank holds for iconKey, so a graphic
 * added or swapped later shows on the next draw.
 */
package game.assets;

import app.effects.AlignedWrapper;
import app.graphics.BatchApi;
import app.ids.IntCode;
import app.layout2.HorizontalFit;
import app.layout2.VerticalFit;
import game.sfx.GfxBase;

public final class CenteredLabel extends AlignedWrapper {
    public final Bank assets;
    public final IntCode iconKey;

    public CenteredLabel( Bank bank, IntCode id ) {
        super( null, HorizontalFit.CENTER, VerticalFit.MIDDLE );
        this.assets = bank;
        this.iconKey = id;
    }

    @Override
    public final void drawRegionTimed( BatchApi ctx, int x, int y, int width, int height, long time ) {
        GfxBase gfx = this.assets.getGraphic( this.iconKey );
        this.setChild( gfx );
        // Passes 0 in place of the given time, so the child is always drawn at time 0.
        super.drawRegionTimed( ctx, x, y, width, height, 0L );
    }
}

/*
 * Renders its wrapped content and then draws the menu resource's panelE over its full width and
 * height, timed by the batch, so that panel sits on top of the content.
 */
package app.hud3;

import app.boot.StatePlay;
import app.editor3.UnitSelectionPanel;
import app.gui.column.ComponentWrapper;
import app.graphics.Batch;
import app.render.SimpleBoxRenderer;

/** Wrapper that draws the HUD overlay over its content. */
public final class OverlayLayer extends ComponentWrapper {

    public final UnitSelectionPanel host;

    public OverlayLayer(UnitSelectionPanel model, SimpleBoxRenderer viewBinder,
            MinimapView mapView) {
        super(viewBinder, mapView, 0);
        this.host = model;
    }

    @Override
    public final void render(Batch batch) {
        super.render(batch);
        ((MenuBuilder) ((StatePlay) host.delegate).resource).panelE
            .drawRegionTimed(batch, 0, 0, width, height,
                batch.getTime());
    }

}

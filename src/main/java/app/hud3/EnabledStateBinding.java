/*
 * Keeps a zoom button's enabled state in step with the map's zoom on each update. Mode 0 disables
 * the button once the map container's scale reaches its maximum. Any other mode disables it once
 * the scale falls to its minimum.
 */
package app.hud3;

import app.advice.InputRenderer;

import app.graphics.Clock;

import app.model4.ZoomGroup;

import app.editor3.UnitSelectionPanel;

import app.boot.StatePlay;

import app.ui8.Button;

import app.ui.state.ButtonState;

import com.android.billingclient.api.d;

public final class EnabledStateBinding extends Button {
    public final int mode;
    public final d owner;

    public EnabledStateBinding(InputRenderer inputRenderer, d dVar, int i11) {
        super(inputRenderer, null, null, null);
        this.mode = i11;
        this.owner = dVar;
    }

    @Override
    public final void update(Clock clock) {
        int i11 = this.mode;
        d dVar = this.owner;
        switch (i11) {
            case 0:
                // Reaches the map container through the owner's panel delegate; that delegate must
                // be a StatePlay, or the cast fails.
                ZoomGroup zoomGroup = ((StatePlay) ((UnitSelectionPanel) dVar.c_2).delegate).getView().mapContainer;
                // A scale equal to maxScale already disables the button, and so does any scale
                // above it.
                if (zoomGroup.scale >= zoomGroup.maxScale) {
                    setState(ButtonState.DISABLED);
                } else {
                    setState(ButtonState.ENABLED);
                }
                break;
            default:
                ZoomGroup zoomGroup2 = ((StatePlay) ((UnitSelectionPanel) dVar.c_2).delegate).getView().mapContainer;
                // Here the test is inclusive too, so a scale sitting exactly at minScale counts as
                // fully zoomed out.
                if (zoomGroup2.scale <= zoomGroup2.minScale) {
                    setState(ButtonState.DISABLED);
                } else {
                    setState(ButtonState.ENABLED);
                }
                break;
        }
    }
}

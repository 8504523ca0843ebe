package app.hud3;

import app.effects.SolidRect;
import app.model4.ContentView;

/**
 * A plain dimming layer: one translucent colour over the whole area, for the HUD to lay over the
 * map while the controls are shown.
 */
public final class LayData extends ContentView {

    /**
     * @param argb the colour of the layer, with its translucency (0x80000000 dims to half).
     */
    public LayData(int argb) {
        super(new SolidRect(argb));
    }
}

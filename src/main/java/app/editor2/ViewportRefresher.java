/*
 * Places the dialog layer on the root container at the button's screen position when the state is
 * toggled off. Both kind values place it the same way.
 */
package app.editor2;

import app.menu2.DialogBase;
import app.ui8.Button;
import app.ui8.StateListenerAdapter;
import app.ui13.GameBase;

/// Places the layer at the button's screen position when triggered.
public final class ViewportRefresher
        extends StateListenerAdapter {

    public final int kind;
    public final DialogBase layer;
    public final Button viewport;


    public ViewportRefresher(DialogBase layer,
            Button viewport, int i) {
        this.kind = i;
        this.layer = layer;
        this.viewport = viewport;
    }
    
    /**
     * The position is read on each call, so if the button has moved, the layer is placed at its
     * new spot.
     */
    @Override
    public final void onToggleOff() {
        switch (kind) {
        case 0:
            GameBase.rootContainer
                    .placeChild(layer,
                            viewport.getScreenX(),
                            viewport.getScreenY());
            return;
        default:
            GameBase.rootContainer
                    .placeChild(layer,
                            viewport.getScreenX(),
                            viewport.getScreenY());
            return;
        }
    }
}

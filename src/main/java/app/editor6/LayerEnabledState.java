/*
 * Enables or disables a list menu entry on each update from the optimize dialog's check boxes,
 * with mode choosing which box. Mode 0 needs the colors box checked and a combo index of 5 or
 * more, mode 1 follows the alpha box, and any other mode follows the colors box alone.
 */
package app.editor6;

import app.advice.ListRenderer;
import app.graphics.Clock;
import app.ui.state.ButtonState;
import app.ui8.ListMenu;

public final class LayerEnabledState extends ListMenu {
    public final int mode;
    public final OptimizeDialog layerState;

    public LayerEnabledState(OptimizeDialog layerState, ListRenderer target, int mode) {
        // The second argument depends on mode: 9 for mode 1, 32 for mode 2 and 4 otherwise.
        super(target, mode == 1?9:(mode == 2?32:4));
        this.mode = mode;
        this.layerState = layerState;
    }

    @Override
    public final void update(Clock time) {
        switch(this.mode) {
        case 0:
            if (this.layerState.colorsCheck.checked && this.layerState.colorsCombo.selectedIndex >= 5) {
                this.setEnabledState(ButtonState.ENABLED);
            } else {
                this.setEnabledState(ButtonState.DISABLED);
            }
            break;
        case 1:
            this.setEnabledState(this.layerState.alphaCheck.checked?ButtonState.ENABLED:ButtonState.DISABLED);
            break;
        default:
            this.setEnabledState(this.layerState.colorsCheck.checked?ButtonState.ENABLED:ButtonState.DISABLED);
        }

    }
}

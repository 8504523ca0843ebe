package app.editor3;

import app.collect.ObjectList;
import app.map.MapView;
import app.model5.Piece;
import app.ui8.StateListenerAdapter;

/**
 * Release listener of a slot button of the hosted-troops panel (kind 1): the troops that the slot
 * lists become the selection, as the info button does for all of them.
 */
public final class SlotListener extends StateListenerAdapter {
    public final int slot;
    public final TroopHostPanel panel;
    public final int kind;
    /** The panel's context. */
    public final Object context;

    public SlotListener(int slot, TroopHostPanel panel, int kind, Object context) {
        this.slot = slot;
        this.panel = panel;
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void onToggleOff() {
        switch (this.kind) {
            default: {
                final ObjectList troops = this.panel.troopLists[this.slot];
                // An empty slot leaves the selection as it is.
                if (troops == null || troops.size == 0) {
                    return;
                }
                final MapView settings = this.panel.gameView;
                settings.selectionState.selection.clearSelectionSet();
                for (int i = 0; i < troops.size; ++i) {
                    settings.selectionState.selection.selectUnit((Piece) troops.get(i), true);
                }
                return;
            }
        }
    }
}

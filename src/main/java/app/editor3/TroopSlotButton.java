/*
 * A slot button whose keyboard shortcut can switch the slot off. dispatchEvent first offers the
 * event to the base widget and checks the hotkey only if that widget does not handle it.
 */
package app.editor3;

import app.map.MapView;
import app.overlay.ToolMode;
import app.shortcuts.KeyCode;
import app.ui13.GameBase;
import app.ui3.MultiListener;
import app.ui8.StateListenerAdapter;
import app.widget.BaseWidget;

public final class TroopSlotButton extends BaseWidget {
    public final KeyCode troopType;
    public final MapView host;

    public TroopSlotButton(MapView host, KeyCode troopType) {
        super(null);
        this.host = host;
        this.troopType = troopType;
    }

    @Override
    public final boolean dispatchEvent(final MultiListener multiListener, final KeyCode key, final boolean b) {
        // Events the base widget consumes never reach the toggle-off check.
        if (super.dispatchEvent(multiListener, key, b)) {
            return true;
        }
        // releasing the slot's hotkey outside of create mode toggles the slot off
        if (host.selectMode != ToolMode.CREATE && this.isActive()
                && !b && key == GameBase.normalizeKey(this.troopType)) {
            ((StateListenerAdapter) this.getSettings()).onToggleOff();
            // Reports the hotkey event as handled once the slot is toggled off.
            return true;
        }
        return false;
    }
}

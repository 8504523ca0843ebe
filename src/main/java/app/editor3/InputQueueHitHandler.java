/*
 * Routes a hotkey to one command-panel slot after the base widget has declined the key. Variant 0
 * watches a unit slot: when its hotkey is freshly pressed, it fires a press and then a release on
 * the settings listener. Any other variant watches a queue slot, which must also not be disabled,
 * and calls its toggle-off. Keys are ignored while the map view is in create mode.
 */
package app.editor3;

import app.ui13.GameBase;
import app.ui8.StateListenerAdapter;
import app.ui.state.ButtonState;
import app.ui3.MultiListener;
import app.map.MapView;
import app.overlay.ToolMode;
import app.shortcuts.KeyCode;
import app.widget.BaseWidget;

public final class InputQueueHitHandler extends BaseWidget
{
    public final TroopCommandPanel owner;
    public final MapView element;
    public final int index;
    public final KeyCode hotkey;
    public final int variant;


    public InputQueueHitHandler(TroopCommandPanel owner, MapView element, int index, KeyCode hotkey, int variant)
    {
        super(null);
        this.variant = variant;

        // Every case falls through to default, so all fields are assigned whatever the variant;
        // the variant only matters in dispatchEvent.
        switch (variant)
        {
            case 0:
            case 1:

            default:
                this.owner = owner;
                this.element = element;
                this.index = index;
                this.hotkey = hotkey;
        }
    }

    @Override
    public final boolean dispatchEvent(MultiListener listener, KeyCode key, boolean repeated)
    {
        switch (this.variant)
        {
            case 0:
            {
                boolean handled = super.dispatchEvent(listener, key, repeated);
                // result stays true when the base widget handled the key; it becomes false only
                // when neither the base nor the hotkey claimed it.
                boolean result = true;

                if (!handled)
                {
                    if (this.element.selectMode != ToolMode.CREATE && this.owner.unitSlots[this.index].isActive() && !repeated && key == GameBase.toKey(this.hotkey))
                    {
                        // Press then release, in that order, with single set on both calls.
                        this.getSettings().onStateChanged(true, true);
                        this.getSettings().onStateChanged(false, true);
                    }
                    else
                    {
                        result = false;
                    }
                }

                return result;
            }

            default:
            {
                boolean handled = super.dispatchEvent(listener, key, repeated);
                boolean result = true;

                if (!handled)
                {
                    if (this.element.selectMode != ToolMode.CREATE && this.owner.queueSlots[this.index].isActive() && this.owner.queueSlots[this.index].enabledState != ButtonState.DISABLED && !repeated && key == GameBase.toKey(this.hotkey))
                    {
                        ((StateListenerAdapter)this.getSettings()).onToggleOff();
                        return result;
                    }

                    result = false;
                }

                return result;
            }
        }
    }
}

/*
 * An overlay layout whose behavior is chosen by kind, and the payload's type must match that kind
 * because each branch casts it: 0 expects a TaskDispatcher, 1 a StateMenu and 2 a StateSaga. Kind
 * 1 acts on unclaimed keys that match the listener, kind 0 swaps panel visibility on each update,
 * and kind 2 advances the saga's poll timer on each update. Every kind still calls the base
 * dispatchEvent and the base update.
 */
package app.editor3;

import app.parse.TaskDispatcher;
import app.ui.state.Visibility;
import app.ui3.MultiListener;
import app.boot.MenuItem;
import app.boot.StatePlay;
import app.boot.StateSaga;
import app.graphics.Clock;
import app.model4.OverlayLayout;
import app.menu.StateMenu;
import app.overlay.ToolMode;
import app.shortcuts.KeyCode;

public final class InputQueueTask extends OverlayLayout
{
    public final int kind;
    public final Object payload;

    public InputQueueTask(Object payload, int kind)
    {
        super(8);
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * This menu constructor always sets kind 1, so the payload must be a StateMenu for the cast in
     * dispatchEvent.
     */
    public InputQueueTask(StateMenu menu)
    {
        super(4);
        this.kind = 1;
        this.payload = menu;
    }

    @Override
    public boolean dispatchEvent(MultiListener listener, KeyCode keyCode, boolean repeated)
    {
        switch (this.kind) {
            case 1: {
                boolean handled = super.dispatchEvent(listener, keyCode, repeated);
                boolean result = true;
                // When the base declines the key and it matches, the menu's screen holder target
                // is attached to its parent. The key counts as handled whenever a parent exists,
                // even if no target screen is set.
                if (!handled) {
                    if (KeyCode.matches(keyCode, listener)) {
                        MenuItem redirect = ((StateMenu) this.payload).screenHolder;
                        MenuItem parent = redirect.parent;
                        if (parent != null) {
                            StateMenu child = redirect.target;
                            if (child != null) {
                                child.attachScreen(parent);
                            }
                            return result;
                        }
                    }
                    result = false;
                }
                return result;
            }
            default:
                return super.dispatchEvent(listener, keyCode, repeated);
        }
    }

    @Override
    public void update(Clock clock)
    {
        switch (this.kind) {
            case 0: {
                TaskDispatcher panel = (TaskDispatcher) this.payload;
                // Create mode shows the research panel and hides the troop panel entirely; any
                // other mode does the reverse, and this is re-evaluated on every update.
                if (((StatePlay) panel.first).getSettings().selectMode == ToolMode.CREATE) {
                    ((ResearchPanel) panel.third).setVisibility(Visibility.VISIBLE);
                    ((TroopCommandPanel) panel.owner).setVisibility(Visibility.INVISIBLE_GONE);
                } else {
                    ((ResearchPanel) panel.third).setVisibility(Visibility.INVISIBLE_GONE);
                    ((TroopCommandPanel) panel.owner).setVisibility(Visibility.VISIBLE);
                }
                super.update(clock);
                return;
            }
            case 2: {
                StateSaga saga = (StateSaga) this.payload;
                // Throws NullPointerException when host is null, before the timer transition runs.
                saga.host.getClass();
                saga.pollTimer.transitionTo(saga.loadingTask);
                super.update(clock);
                return;
            }
            default:
                super.update(clock);
        }
    }
}

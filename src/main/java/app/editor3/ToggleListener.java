/*
 * Turns a boolean state change into a map-view action, reacting only when the previous state was
 * false. It cycles the selection when the new state is true and refreshes the ActionTask when it
 * stays false. mode sets the flag passed to cycleSelection: false for 0, true for any other value.
 */
package app.editor3;

import app.collect.ActionTask;
import app.ui8.StateListener;
import app.map.MapView;

public final class ToggleListener implements StateListener {
    public final int mode;
    public final MapView context;
    public final ActionTask target;

    public ToggleListener(MapView context, ActionTask target, int mode) {
        this.mode = mode;
        this.context = context;
        this.target = target;
    }

    private final void setupHooks() { }

    private final void teardownHooks() { }

    @Override
    public final void reset() {
        int i = mode;
    }

    /**
     * A previous true is ignored whatever current is; otherwise both modes behave alike apart from
     * the cycleSelection flag.
     */
    @Override
    public final void onStateChanged(boolean previous, boolean current) {
        switch (mode)  {
            case 0: {
                if (previous == true) {
                    return;
                } else if (current == true) {
                    context.cycleSelection(false);
                    return;
                } else {
                    target.refresh();
                    return;
                }
            }
            default: {
                if (previous == true) {
                    return;
                } else if (current == true) {
                    context.cycleSelection(true);
                } else {
                    target.refresh();
                    return;
                }
            }
        }
    }
}

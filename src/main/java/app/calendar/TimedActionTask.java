/*
 * A Diagnostics subclass tied to one EventSettingsPanel: each reset invalidates the panel's theme
 * so it redraws. The action code picks a switch case, but cases 2, 4 and 6 and the default all do
 * the same thing.
 */
package app.calendar;

import app.crash.Diagnostics;

public final class TimedActionTask extends Diagnostics {
    public final int action;
    public final EventSettingsPanel screen;

    @Override
    public final void reset() {
        switch (action) {
            case 2:
                this.screen.theme.invalidate();
                break;
            case 4:
                this.screen.theme.invalidate();
                break;
            case 6:
                this.screen.theme.invalidate();
                break;
            default:
                this.screen.theme.invalidate();
        }
    }

    public TimedActionTask(EventSettingsPanel eventSettingsPanel, int action) {
        this.action = action;
        this.screen = eventSettingsPanel;
    }
}

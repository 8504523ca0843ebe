/*
 * A repeating task tied to one EventSettingsPanel: each run invalidates the panel's theme so it
 * redraws. The action code picks a switch case, but cases 1, 2 and 3 and the default all do the
 * same thing.
 */
package app.calendar;

import crash.RepeatingTask;

public final class RepeatingActionTask extends RepeatingTask {
    public final int action;
    public final EventSettingsPanel screen;

    @Override
    public final void runRepeated() {
        switch (action) {
            case 1:
                this.screen.theme.invalidate();
                break;
            case 2:
                this.screen.theme.invalidate();
                break;
            case 3:
                this.screen.theme.invalidate();
                break;
            default:
                this.screen.theme.invalidate();
        }
    }

    public RepeatingActionTask(EventSettingsPanel eventSettingsPanel, int i) {
        this.action = i;
        this.screen = eventSettingsPanel;
    }
}

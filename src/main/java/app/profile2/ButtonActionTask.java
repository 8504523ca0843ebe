/*
 * Task that, when refresh2 runs, calls onToggleOff on the button's state listener after casting it
 * to StateListenerAdapter.
 */
package app.profile2;

import app.crash.Diagnostics;
import app.ui8.Button;
import app.ui8.StateListenerAdapter;

public final class ButtonActionTask extends Diagnostics {

    public final int kind;

    public final Button button;

    public ButtonActionTask(Button button, int kind) {
        this.kind = kind;
        this.button = button;
    }

    @Override
    public void refresh2() {
        // Every kind value, including values other than 0 and 1, leads to the same onToggleOff
        // call. That listener is read from button.stateListener at the moment the task runs.
        switch (kind) {
            case 0:
                ((StateListenerAdapter) button.stateListener).onToggleOff();
                break;

            case 1:
                ((StateListenerAdapter) button.stateListener).onToggleOff();
                break;

            default:
                ((StateListenerAdapter) button.stateListener).onToggleOff();
                break;
        }
    }
}

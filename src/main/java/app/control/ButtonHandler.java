package app.control;

import app.ui.state.ButtonState;
import app.ui2.ActionButton;
import app.ui12.DetailScreen;
import media.discovery.MatchRoom;
import app.result.SimpleCallback;
import app.ui8.StateListenerAdapter;

/**
 * Click handler of a button on a screen; kind picks what a click does:
 * 16 = the Broadcast button of a match room's detail screen.
 */
public final class ButtonHandler extends StateListenerAdapter {

    public final Object screen;
    public final ActionButton button;
    public final int kind;

    public ButtonHandler(Object screen, ActionButton button, int kind) {
        this.screen = screen;
        this.button = button;
        this.kind = kind;
    }

    /**
     * Runs the click of the button, when its press is released.
     */
    @Override
    public void onToggleOff() {
        switch (this.kind) {
            case 16: {
                // Broadcasting loads the room again, which also keeps it alive; the button stays
                // disabled so the room is not announced twice.
                this.button.setState(ButtonState.DISABLED);
                MatchRoom room = ((DetailScreen) this.screen).match;
                if (room != null) {
                    room.scheduleLoad(SimpleCallback.NONE);
                }
                return;
            }
            default:
                throw new IllegalStateException("Unknown button kind: " + this.kind);
        }
    }
}

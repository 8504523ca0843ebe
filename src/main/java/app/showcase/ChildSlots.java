package app.showcase;

import app.buttons.ButtonBar;

/** The tool row of the showcase screen; its first button is highlighted when the canvas refreshes. */
public final class ChildSlots {
    public final ButtonBar buttons;

    public ChildSlots(ButtonBar buttons) {
        this.buttons = buttons;
    }
}

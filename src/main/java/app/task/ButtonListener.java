/*
 * Click handler for BanScreen's three text fields that holds the screen and an action index; every
 * index, including values outside 0 to 2, ends in the same banService.highlightButton() call.
 */
package app.task;

import app.crash.ClickAction;

public final class ButtonListener extends ClickAction {

    public final BanScreen owner;
    public final int action;

    public ButtonListener(BanScreen pane, int action) {
        this.action = action;
        this.owner = pane;
    }

    @Override
    public final void onClick() {
        switch (action) {
            case 0:
                this.owner.banService.highlightButton();
                return;
            case 1:
                this.owner.banService.highlightButton();
                return;
            default:
                this.owner.banService.highlightButton();
                return;
        }
    }
}

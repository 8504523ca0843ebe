package app.editor2;

import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.StateListenerAdapter;
import menu.PopupMenu;

/**
 * Listener of an object dialog's trigger buttons: kind 0 New offers the trigger kinds that apply
 * to the piece, kind 1 Edit the triggers that involve it; either opens its menu under the button.
 * A button without a menu opens nothing.
 */
public final class MenuButtonAction extends StateListenerAdapter {
    public final PopupMenu menu;
    public final Button button;
    public final int kind;

    public MenuButtonAction(PopupMenu menu, Button button, int kind) {
        this.menu = menu;
        this.button = button;
        this.kind = kind;
    }

    @Override
    public final void onToggleOff() {
        if (this.menu == null) {
            return;
        }
        GameBase.popups.placeChild(this.menu.root, this.button.getScreenX(), this.button.getScreenY() + this.button.height);
    }
}

package app.tasks;

import app.menu2.DropdownMenu;
import app.ui8.StateListenerAdapter;

/**
 * A button action chosen by kind. Kind 11: the close button of a popup (the update notice)
 * takes the popup, the target, off the screen.
 */
public final class Runnable2 extends StateListenerAdapter {
    public final Object target;
    public final int kind;

    public Runnable2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onToggleOff() {
        switch (kind) {
            case 11:
                ((DropdownMenu) target).runAnimations();
                return;
            default:
                throw new IllegalStateException("Unknown action kind: " + kind);
        }
    }
}

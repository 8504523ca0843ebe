package app.dialogs;

import app.gameui.Callback;
import ui.Action;

/**
 * The answer to a confirmation dialog, by kind.
 * <ul>
 * <li>0: unsaved changes. Continue (choice 0) performs the action; Cancel drops it.</li>
 * </ul>
 */
public final class ConfirmHandler implements Callback {
    public final Action action;
    public final int kind;

    public ConfirmHandler(Action action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void onProgress(int choice) {
        switch (kind) {
            default:
                if (choice == 0) {
                    action.perform();
                }
        }
    }

    /** Nothing is left to do once the dialog is closed; the choice did the work. */
    @Override
    public void onDone() {
    }
}

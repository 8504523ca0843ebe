package app.dialogs;

import app.editor.AbstractFontRenderer;

/**
 * Closes the message dialog that was opened last, if it is still open. {@link #R} is the one
 * instance, handed to the action dispatcher.
 */
public final class CloseMessageDialogAction implements Runnable {

    public static final CloseMessageDialogAction R = new CloseMessageDialogAction();

    private CloseMessageDialogAction() {
    }

    @Override
    public void run() {
        AbstractFontRenderer.dismissCurrent();
    }
}

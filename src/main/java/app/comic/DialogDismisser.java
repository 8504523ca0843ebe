/*
 * Change listener for the two FrameEditorPanel toggles. Index 0 and index 1 take the same path,
 * calling refreshSelection on the dialog's callback, so that callback must be set before either
 * toggle fires.
 */
package app.comic;

import app.crash.Diagnostics;

public final class DialogDismisser extends Diagnostics {
    public final int index;
    public final FrameEditorPanel dialog;

    public DialogDismisser(FrameEditorPanel dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void reset() {
        switch(this.index) {
        case 0:
            this.dialog.callback.refreshSelection();
            return;
        default:
            this.dialog.callback.refreshSelection();
            return;
        }
    }
}

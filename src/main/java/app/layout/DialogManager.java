package app.layout;

import app.menu2.SwipeBase;
import widget.AbstractContainer;

/**
 * Shows dialogs on top of everything else in its host, the root container: each dialog shown is
 * placed as the host's topmost overlay.
 */
public final class DialogManager {

    public final AbstractContainer host;

    public DialogManager(AbstractContainer host) {
        this.host = host;
    }

    /**
     * Shows the dialog above the others, centred; a dialog that is already shown is moved to the top.
     */
    public void show(SwipeBase dialog) {
        this.host.show(dialog);
    }
}

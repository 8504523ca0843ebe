package app.layout;

import app.model4.WidgetGroup;
import widget.Element;

/**
 * Shows dialogs on top of everything else in its host group: each dialog shown is appended as the
 * host's last, topmost child.
 */
public final class DialogManager {

    public final WidgetGroup host;

    public DialogManager(WidgetGroup host) {
        this.host = host;
    }

    /**
     * Shows the dialog above the others; a dialog that is already shown is moved to the top.
     */
    public void show(Element dialog) {
        this.host.detachChild(dialog);
        this.host.appendChild(dialog);
    }
}

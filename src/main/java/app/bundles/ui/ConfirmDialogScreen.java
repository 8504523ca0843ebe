/*
 * Shows a Continue/Cancel inquiry dialog with `title` and `message`. Before showing it, the screen
 * checks the service's inventory for missing products. If any are missing, it starts an
 * `AsyncAction` of kind 7 instead of showing the dialog directly. The dialog's buttons are
 * answered by a `TaskCallbackHandler` of kind 26.
 */
package app.bundles.ui;

import app.editor6.TaskCallbackHandler;
import icons.ViewBase;
import app.tasks2.AsyncAction;
import app.editor.AbstractFontRenderer;
import app.daemon.ComponentProvider;
import app.client.Inventory;
import app.ui13.GameBase;
import app.ui.state.MessageType;
import widget.Widget;

public final class ConfirmDialogScreen extends ViewBase {

    public static final Border CONFIRM_KEY = new Border(11);
    public String title;
    public String detailText;
    public String footerText;
    public String message;
    public TaskCallbackHandler confirmAction;
    public ComponentProvider service;

    public ConfirmDialogScreen(Object context) {
        super(context);
    }

    @Override
    public final void drawTo(Widget target, int centerX, int centerY) {
        // Needs `service` set and its `clockProvider` to be an `Inventory`. A null result means
        // nothing is missing, so the dialog appears at once.
        if(((Inventory) this.service.clockProvider).getMissingProducts() == null) {
            this.showConfirmDialog();
        } else {
            AsyncAction action = new AsyncAction(this, 7);
            this.service.start(action);
        }
    }

    public final void showConfirmDialog() {
        // Button order is Continue then Cancel, so the handler sees Continue as index 0.
        AbstractFontRenderer.showDialogNoResult(MessageType.INQUIRY, this.title, this.message,
                new TaskCallbackHandler(this, 26),
                new String[]{
                        GameBase.translate("Continue[i18n]: Continue"),
                GameBase.translate("Cancel[i18n]: Cancel")}
        );
    }
}

/*
 * Works through an ActionCallback whose target is a LoadTask. That task's primary is the
 * PurchaseListener to start, and its quaternary is the Inventory. Mode 0 only starts the listener;
 * other modes also show a pending-purchase dialog.
 */
package app.inventory;

import app.editor.AbstractFontRenderer;
import app.i18n.LoadTask;
import app.menu2.ListMenu;
import app.ui.state.MessageType;
import app.ui12.ActionCallback;
import callback.RunnableTask;
import i18n.I18n;

/**
 * This class aids in displaying a pending purchase.
 */
public final class PendingPurchaseTask extends RunnableTask {
    public final int mode;

    public final ActionCallback holder;

    public PendingPurchaseTask(ActionCallback callback, int mode) {
        super();
        this.mode = mode;
        this.holder = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((PurchaseListener) ((LoadTask) holder.target).primary).start2();
                break;
            default:
                ActionCallback callback = holder;
                ((PurchaseListener) ((LoadTask) callback.target).primary).start2();
                // Requires the target's quaternary to be an Inventory, because the dialog is
                // stored there; any other type fails the cast.
                final Inventory inventory = (Inventory) ((LoadTask) callback.target).quaternary;

                // Both texts go through I18n.tr by their keys, so the current translation replaces
                // the built-in English.
                ListMenu message = AbstractFontRenderer.showMessageDialog(MessageType.DEFAULT, I18n.tr("PurchasePending[i18n]: Purchase Pending"),
                        I18n.tr("PurchasePendingPleaseCompleteETC[i18n]: The purchase is pending. Please take the necessary steps to complete the purchase. " +
                                "It will be applied to your account once it finishes. " +
                                "If you are having troubles, press the [Restore...] button in the game to force-apply it to your account."));

                // note that only the most recent message is saved
                inventory.pendingAction = message;

                break;
        }
    }
}

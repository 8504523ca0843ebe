package app.calendar;

import app.action2.ConfirmListener;
import app.action2.ScreenCallback;
import app.avatar2.AsyncCallback;
import app.avatar2.ResultHandler;
import app.bundles.ui.ConfirmDialogScreen;
import app.cache.locale.FailureCallback;
import app.callbacks.ResultCallback;
import app.client.Inventory;
import app.gameui.Callback;
import app.inventory.PurchaseListener;
import app.payment.PaymentResultScreen;
import app.profile2.Refreshable;
import app.tasks2.AsyncAction;

/**
 * The follow-up of an error or notice dialog: it runs once the dialog is closed. The kind says
 * which request the dialog reports on, and owner is the callback or screen of that request.
 */
public final class DeferredAction implements Callback {

    public final Object owner;
    public final int kind;

    public DeferredAction(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * A dialog reports no progress; only its closing counts.
     */
    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onDone() {
        switch (this.kind) {
            case 1:
                // Purchase incomplete: the payment form starts again from its first step.
                ((PaymentResultScreen) this.owner).stepIndex = 0;
                break;
            case 3:
                // The products of the purchase could not be obtained: the purchase is called off.
                ((PurchaseListener) ((ResultHandler) this.owner).session).onCancel();
                break;
            case 4:
                // The product list could not be loaded: the store screen is left.
                ((ScreenCallback) ((ResultCallback) this.owner).payload).onClose();
                break;
            case 6:
                // The user list could not be loaded: the list shows again what it holds.
                ((Refreshable) ((AsyncCallback) this.owner).data).refresh();
                break;
            case 7:
                // The coins could not be applied: the pay-with-coins popup ends as on Cancel, which
                // calls onConfirm (see PayClickHandler).
                ((ConfirmListener) ((FailureCallback) this.owner).owner).onConfirm();
                break;
            case 8: {
                // The missing products were shown: once none is missing any more, the confirmation
                // follows.
                ConfirmDialogScreen dialog = (ConfirmDialogScreen) ((AsyncAction) this.owner).payload;
                if (((Inventory) dialog.service.clockProvider).getMissingProducts() == null) {
                    dialog.showConfirmDialog();
                }
                break;
            }
            default:
                throw new IllegalStateException("Unknown deferred action kind: " + this.kind);
        }
    }
}

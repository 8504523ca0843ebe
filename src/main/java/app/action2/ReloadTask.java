/*
 * A one-shot step run for a PurchaseAction whose context is an InventoryBuyPanel. It follows the
 * panel's handler target page to that page's callback, an ActionHandler whose target is a
 * TaskHolder with a ProductsAndSpecialsScreen in its first slot. Kind 0 closes that screen's page
 * callback. Other kinds call proceed on the screen's listener. If a callback is null along the
 * way, the step does nothing.
 */
package app.action2;

import app.calendar.TaskHolder;
import app.ui11.PageFactory;
import chess.engine.OneShot;

public final class ReloadTask extends OneShot {
    public final int kind;
    public final PurchaseAction owner;

    public ReloadTask(PurchaseAction owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void execute() {
        ActionHandler handler;
        ScreenCallback callback;
        switch (kind) {
            case 0:
                // The panel handler's target page may have no ActionHandler callback, so null ends
                // the step.
                handler = (ActionHandler) ((PageFactory) ((InventoryBuyPanel) this.owner.context).handler.target)
                        .callback;
                if (handler != null) {
                    // Kind 0 reads the screen listener's page callback and calls onClose on it
                    // only if it is not null.
                    callback = (ScreenCallback) ((PageFactory) ((ProductsAndSpecialsScreen) ((TaskHolder) handler.target).first).listener.target).callback;
                    if (callback != null) {
                        callback.onClose();
                    }
                }
                return;
            default:
                handler = (ActionHandler) ((PageFactory) ((InventoryBuyPanel) this.owner.context).handler.target)
                        .callback;
                // Other kinds resume the screen's listener directly and do not check that listener
                // for null.
                if (handler != null) {
                    ((ProductsAndSpecialsScreen) ((TaskHolder) handler.target).first).listener.proceed();
                }
                return;
        }
    }
}

/*
 * Handles the release of a pay-dialog button for PayWithCoinsScreen, with mode 0 for Confirm and
 * any other value for Cancel. Both paths first refresh the popup, then look up a ConfirmListener
 * through owner.callback.target, which must be a PageFactory.
 */
package app.action2;

import app.client.ClientWrapper;
import app.daemon.ComponentProvider;
import app.inventory.BalanceKey;
import app.inventory.Inventory;
import app.inventory.InventoryItem2;
import app.ui11.PageFactory;
import app.ui8.StateListenerAdapter;

public final class PayClickHandler extends StateListenerAdapter {
   public final PayWithCoinsScreen owner;
   public final int mode;

   public PayClickHandler(PayWithCoinsScreen owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void onToggleOff() {
      PayWithCoinsScreen owner = this.owner;
      switch (this.mode) {
         case 0: {
            owner.content.refreshState();
            ComponentProvider context = owner.context;
            Inventory cashier = ((ClientWrapper) context.clockProvider).cashier;
            BalanceKey coinKey = InventoryItem2.DEFAULT_KEY;
            // Example: a balance of 40 against an owner.timestamp of 50 loads more coins through
            // PageFactory.loadItems; a balance of 50 or more goes to the listener instead.
            if (cashier.getBalance(coinKey) < owner.timestamp) {
               PageFactory.loadItems(((ClientWrapper) context.clockProvider).cashier, new ActionHandler(this, 21), null, coinKey);
            } else {
               ConfirmListener listener = (ConfirmListener) ((PageFactory) owner.callback.target).callback;
               // The listener may be null, in which case nothing further happens.
               if (listener != null) {
                  listener.onCancel();
               }
            }
            return;
         }
         default: {
            owner.content.refreshState();
            ConfirmListener listener = (ConfirmListener) ((PageFactory) owner.callback.target).callback;
            if (listener != null) {
               listener.onConfirm();
            }
            return;
         }
      }
   }
}

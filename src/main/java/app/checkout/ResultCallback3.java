package app.checkout;

import app.async.Callback;
import app.boot.StoreTask;
import app.gameui.Label;
import app.payment.PaymentResultScreen;
import app.purchase.Event;

/**
 * Receives the answer to a payment that a store task sent: kind 0 a subscription order, 1 a
 * market order. The purchase event that the server answers with closes the progress label and
 * shows the payment's outcome on the payment screen; a failure goes back to the store task, which
 * restores the screen's buttons and shows the error.
 */
public final class ResultCallback3 extends Callback<Object> {
   public final StoreTask owner;
   public final int kind;

   public ResultCallback3(StoreTask owner, int kind) {
      this.owner = owner;
      this.kind = kind;
   }

   @Override
   public final void onSuccess(Object result) {
      switch (this.kind) {
         case 0:
         case 1:
         default: {
            ((Label) this.owner.listener).hide();
            PaymentResultScreen screen = (PaymentResultScreen) ((ActionDispatcher) this.owner.target).target;
            PaymentResultScreen.showResult(screen, (Event) result);
            return;
         }
      }
   }

   @Override
   public final void onFailure(Exception error) {
      this.owner.onError(error);
   }
}

package app.checkout;

import app.ui8.Button;

/**
 * The panel of a payment: its model button follows the state of the form it belongs to.
 */
public final class PaymentPanel {
   public final Button model;

   public PaymentPanel(Button model) {
      this.model = model;
   }
}

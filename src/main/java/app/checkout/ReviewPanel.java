package app.checkout;

import app.ui8.Button;

/**
 * The panel that reviews an order before it is paid: its view button follows the state of the
 * form it belongs to.
 */
public final class ReviewPanel {
   public final Button view;

   public ReviewPanel(Button view) {
      this.view = view;
   }
}

package app.checkout;

import app.menu2.PopupWidget;
import app.ui8.Button;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The panel of a payment: its model button follows the state of the form it belongs to.
 */
public final class PaymentPanel extends ViewBase {
   public final Button model;

   public PaymentPanel(IconLinkResolver resolver, Button model) {
      super(resolver);
      this.model = model;
   }

   @Override
   public final Element getTarget() {
      return this.model;
   }

   /** Shown on its own, the panel sits centred in a popup; x and y are ignored. */
   @Override
   public final void drawTo(Widget target, int x, int y) {
      PopupWidget popup = new PopupWidget();
      popup.setContentView(this.model);
      target.placeCentered(popup);
   }
}

package app.checkout;

import app.menu2.PopupWidget;
import app.ui8.Button;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The panel that reviews an order before it is paid: its view button follows the state of the
 * form it belongs to.
 */
public final class ReviewPanel extends ViewBase {
   public final Button view;

   public ReviewPanel(IconLinkResolver resolver, Button view) {
      super(resolver);
      this.view = view;
   }

   @Override
   public final Element getTarget() {
      return this.view;
   }

   /** Shown on its own, the panel sits centred in a popup; x and y are ignored. */
   @Override
   public final void drawTo(Widget target, int x, int y) {
      PopupWidget popup = new PopupWidget();
      popup.setContentView(this.view);
      target.placeCentered(popup);
   }
}

package app.checkout;

import app.menu2.PopupWidget;
import app.ui13.GameBase;
import app.ui2.PanelBuilder;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The screen that ends a checkout: the receipt of the purchase, shown in a popup. builder makes
 * the renderers of its buttons; null takes the skin's own.
 */
public final class CheckoutScreen extends ViewBase {
   public final PanelBuilder builder;
   /** The text of the receipt; empty until one is set. */
   public final TextLabel label;

   public CheckoutScreen(IconLinkResolver resolver, PanelBuilder builder) {
      super(resolver);
      this.builder = builder;
      this.label = new TextLabel();
   }

   @Override
   public final Element getTarget() {
      return this.label;
   }

   /** Shown on its own, the receipt sits centred in a popup; x and y are ignored. */
   @Override
   public final void drawTo(Widget target, int x, int y) {
      PopupWidget popup = new PopupWidget(GameBase.translate("Receipt[i18n]: Receipt"));
      popup.setContentView(this.label);
      target.placeCentered(popup);
   }
}

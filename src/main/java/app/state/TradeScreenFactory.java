/*
 * Creates a TemplatesScreen for an icon resolver; a ViewType subclass built with the fixed value
 * 18 and carrying an int variant.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.calendar.TemplatesScreen;
import app.view3.ViewType;
import icons.IconLinkResolver;

public final class TradeScreenFactory extends ViewType {
   public final int variant;
   public TradeScreenFactory(int variant) {
      super(18);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Whatever the variant, the screen is built from the caller's resolver.
      switch(this.variant) {
      case 0:
         return new TemplatesScreen(resolver);
      default:
         return new TemplatesScreen(resolver);
      }
   }
}

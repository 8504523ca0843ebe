/*
 * Creates a RedeemScreen for an icon resolver; an IndexedTypeSource built with the fixed value 4
 * and carrying an int variant.
 */
package app.state;

import app.action2.RedeemScreen;
import app.behavior.ForwardingHandle;
import app.ui12.IndexedTypeSource;
import icons.IconLinkResolver;

public final class TertiaryScreenFactory extends IndexedTypeSource {
   public final int variant;
   public TertiaryScreenFactory(int variant) {
      super(4);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // No variant changes the result; 0 and any other value build a RedeemScreen from the given
      // resolver.
      switch(this.variant) {
      case 0:
         return new RedeemScreen(resolver);
      default:
         return new RedeemScreen(resolver);
      }
   }
}

/*
 * Creates a CoinInfoScreen for an icon resolver; an IndexedTypeSource built with the fixed value 6
 * and carrying an int variant.
 */
package app.state;

import app.action2.CoinInfoScreen;
import app.behavior.ForwardingHandle;
import app.ui12.IndexedTypeSource;
import icons.IconLinkResolver;

public final class MapScreenFactory extends IndexedTypeSource {
   public final int variant;
   public MapScreenFactory(int variant) {
      super(6);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Whatever the variant, the screen is built from the caller's resolver.
      switch(this.variant) {
      case 0:
         return new CoinInfoScreen(resolver);
      default:
         return new CoinInfoScreen(resolver);
      }
   }
}

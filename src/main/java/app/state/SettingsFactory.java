/*
 * Creates a CoinsScreen for an icon resolver; an IndexedTypeSource built with the fixed value 7
 * and carrying an int variant.
 */
package app.state;

import app.action2.CoinsScreen;
import app.behavior.ForwardingHandle;
import app.ui12.IndexedTypeSource;
import icons.IconLinkResolver;

public final class SettingsFactory extends IndexedTypeSource {
   public final int variant;
   public SettingsFactory(int variant) {
      super(7);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Variant 0 and every other value build the same screen from the caller's resolver.
      switch(this.variant) {
      case 0:
         return new CoinsScreen(resolver);
      default:
         return new CoinsScreen(resolver);
      }
   }
}

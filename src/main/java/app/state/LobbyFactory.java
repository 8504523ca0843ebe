/*
 * Creates a SpendScreen for an icon resolver; an IndexedTypeSource built with the fixed value 2
 * and carrying an int variant.
 */
package app.state;

import app.action2.SpendScreen;
import app.behavior.ForwardingHandle;
import app.ui12.IndexedTypeSource;
import icons.IconLinkResolver;

public final class LobbyFactory extends IndexedTypeSource {
   public final int variant;
   public LobbyFactory(int variant) {
      super(2);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Variant 0 and every other value build the same screen from the caller's resolver.
      switch(this.variant) {
      case 0:
         return new SpendScreen(resolver);
      default:
         return new SpendScreen(resolver);
      }
   }
}

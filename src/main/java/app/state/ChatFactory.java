/*
 * Creates an InfoPage for an icon resolver; a MapScreenDescriptor built with the fixed value 4 and
 * carrying an int variant.
 */
package app.state;

import app.bundles.ui.MapScreenDescriptor;
import app.behavior.ForwardingHandle;
import app.dashboard.InfoPage;
import icons.IconLinkResolver;

public final class ChatFactory extends MapScreenDescriptor {
   public final int variant;
   public ChatFactory(int variant) {
      super(4);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Whatever the variant, the page is built from the caller's resolver.
      switch(this.variant) {
      case 0:
         return new InfoPage(resolver);
      default:
         return new InfoPage(resolver);
      }
   }
}

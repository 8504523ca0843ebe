/*
 * Creates a SecondaryScreen, as a MapScreenDescriptor built with the value 7, choosing which icon
 * resolver it gets by variant.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.bundles.ui.MapScreenDescriptor;
import app.screen.SecondaryScreen;
import icons.IconLinkResolver;
import icons.Icons;

public final class CreditsFactory extends MapScreenDescriptor {
   public final int variant;
   public CreditsFactory(int variant) {
      super(7);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      switch(this.variant) {
      case 0:
         return new SecondaryScreen(resolver);
      default:
         // Any variant other than 0 ignores the passed resolver, e.g. variant 3 always gets
         // Icons.DEFAULT.
         IconLinkResolver fallback = Icons.DEFAULT;
         return new SecondaryScreen(fallback);
      }
   }
}

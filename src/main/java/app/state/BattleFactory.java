/*
 * Creates a DashboardScreen for an icon resolver; a MapScreenDescriptor built with the fixed value
 * 6 and carrying an int variant.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.bundles.ui.MapScreenDescriptor;
import app.screen.DashboardScreen;
import icons.IconLinkResolver;

public final class BattleFactory extends MapScreenDescriptor {
   public final int variant;
   public BattleFactory(int variant) {
      super(6);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // The variant never changes the result: 0 and any other value build a DashboardScreen from
      // the given resolver.
      switch(this.variant) {
      case 0:
         return new DashboardScreen(resolver);
      default:
         return new DashboardScreen(resolver);
      }
   }
}

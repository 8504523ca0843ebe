/*
 * Creates a PanelScreen for an icon resolver; a ComponentType subclass built with the fixed value
 * 18 and carrying an int variant.
 */
package app.state;

import app.awards.PanelScreen;
import app.behavior.ForwardingHandle;
import app.game.ui.ComponentType;
import icons.IconLinkResolver;

public final class SecondaryScreenFactory extends ComponentType {
   public final int variant;
   public SecondaryScreenFactory(int variant) {
      super(18);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // The variant never changes the result: every value builds a PanelScreen from the given
      // resolver.
      switch(this.variant) {
      case 0:
         return new PanelScreen(resolver);
      default:
         return new PanelScreen(resolver);
      }
   }
}

/*
 * Creates a PendingScreen for an icon resolver; a ComponentType subclass built with the fixed
 * value 22 and carrying an int variant.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.game.ui.ComponentType;
import app.ui12.PendingScreen;
import icons.IconLinkResolver;

public final class HelpScreenFactory extends ComponentType {
   public final int variant;
   public HelpScreenFactory(int variant) {
      super(22);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // No variant changes the result; 0 and any other value build a PendingScreen from the given
      // resolver.
      switch(this.variant) {
      case 0:
         return new PendingScreen(resolver);
      default:
         return new PendingScreen(resolver);
      }
   }
}

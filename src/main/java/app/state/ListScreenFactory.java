/*
 * Creates a GameListScreen for an icon resolver; a ComponentType subclass built with the fixed
 * value 19 and carrying an int variant.
 */
package app.state;

import app.awards.GameListScreen;
import app.behavior.ForwardingHandle;
import app.game.ui.ComponentType;
import icons.IconLinkResolver;

public final class ListScreenFactory extends ComponentType {
   public final int variant;
   public ListScreenFactory(int variant) {
      super(19);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // The variant never changes the result: every value builds a GameListScreen from the given
      // resolver.
      switch(this.variant) {
      case 0:
         return new GameListScreen(resolver);
      default:
         return new GameListScreen(resolver);
      }
   }
}

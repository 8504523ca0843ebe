package app.state;

import app.behavior.ForwardingHandle;
import app.game.ui.ComponentType;
import app.ui12.TaskScreen;
import icons.IconLinkResolver;

/**
 * Factory for TaskScreen registered under type id 21 of ComponentType.
 */
public final class SaNodeFactory extends ComponentType {
   public final int variant;

   public SaNodeFactory(int variant) {
      super(21);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Every variant builds the same screen with the caller's resolver.
      return new TaskScreen(resolver);
   }
}

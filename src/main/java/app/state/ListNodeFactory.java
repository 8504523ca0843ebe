package app.state;

import app.behavior.ForwardingHandle;
import app.calendar.GameSettingsScreen;
import app.view3.ViewType;
import icons.IconLinkResolver;

/**
 * Factory for GameSettingsScreen registered under type id 4 of ViewType.
 */
public final class ListNodeFactory extends ViewType {
   public final int variant;

   public ListNodeFactory(int variant) {
      super(4);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Every variant builds the same screen with the caller's resolver.
      return new GameSettingsScreen(resolver);
   }
}

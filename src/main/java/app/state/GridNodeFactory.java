package app.state;

import app.behavior.ForwardingHandle;
import app.calendar.GameSetupListPage;
import app.view3.ViewType;
import icons.IconLinkResolver;

/**
 * Factory for GameSetupListPage registered under type id 7 of ViewType.
 */
public final class GridNodeFactory extends ViewType {
   public final int variant;

   public GridNodeFactory(int variant) {
      super(7);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Every variant builds the same screen with the caller's resolver.
      return new GameSetupListPage(resolver);
   }
}

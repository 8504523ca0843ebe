package app.state;

import app.behavior.ForwardingHandle;
import app.calendar.MatchmakingPoolPage;
import app.view3.ViewType;
import icons.IconLinkResolver;

/**
 * Factory for MatchmakingPoolPage registered under type id 19 of ViewType.
 */
public final class GroupNodeFactory extends ViewType {
   public final int variant;

   public GroupNodeFactory(int variant) {
      super(19);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Every variant builds the same screen with the caller's resolver.
      return new MatchmakingPoolPage(resolver);
   }
}

package app.state;

import app.behavior.ForwardingHandle;
import app.calendar.MatchmakingPage;
import app.view3.ViewType;
import icons.IconLinkResolver;

/**
 * Factory for MatchmakingPage registered under type id 20 of ViewType.
 */
public final class HistoryNodeFactory extends ViewType {
   public final int variant;

   public HistoryNodeFactory(int variant) {
      super(20);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Every variant builds the same screen with the caller's resolver.
      return new MatchmakingPage(resolver);
   }
}

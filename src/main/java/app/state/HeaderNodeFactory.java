package app.state;

import app.behavior.ForwardingHandle;
import app.calendar.MatchmakerPage;
import app.view3.ViewType;
import icons.IconLinkResolver;

/**
 * Factory for MatchmakerPage registered under type id 8 of ViewType.
 */
public final class HeaderNodeFactory extends ViewType {
   public final int variant;

   public HeaderNodeFactory(int variant) {
      super(8);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Every variant builds the same screen with the caller's resolver.
      return new MatchmakerPage(resolver);
   }
}

package app.state;

import app.behavior.ForwardingHandle;
import app.bundles.ui.PlayersScreen;
import app.ui12.IndexedTypeSource;
import icons.IconLinkResolver;

/**
 * Factory for PlayersScreen registered under index 24 of IndexedTypeSource.
 */
public final class BwNodeFactory extends IndexedTypeSource {
   public final int variant;

   public BwNodeFactory(int variant) {
      super(24);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Every variant builds the same screen with the caller's resolver.
      return new PlayersScreen(resolver);
   }
}

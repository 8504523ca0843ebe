package app.state;

import app.behavior.ForwardingHandle;
import app.bundles.ui.BundlesScreen;
import app.ui12.IndexedTypeSource;
import icons.IconLinkResolver;

/**
 * Factory for BundlesScreen registered under index 23 of IndexedTypeSource.
 */
public final class AwNodeFactory extends IndexedTypeSource {
   public final int variant;

   public AwNodeFactory(int variant) {
      super(23);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Every variant builds the same screen with the caller's resolver.
      return new BundlesScreen(resolver);
   }
}

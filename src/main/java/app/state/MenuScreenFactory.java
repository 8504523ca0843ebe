/*
 * Creates a BundleAdminScreen for an icon resolver; an IndexedTypeSource built with the fixed
 * value 29 and carrying an int variant.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.bundles.ui.BundleAdminScreen;
import app.ui12.IndexedTypeSource;
import icons.IconLinkResolver;

public final class MenuScreenFactory extends IndexedTypeSource {
   public final int variant;
   public MenuScreenFactory(int variant) {
      super(29);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // No variant changes the result; 0 and any other value build a BundleAdminScreen from the
      // given resolver.
      switch(this.variant) {
      case 0:
         return new BundleAdminScreen(resolver);
      default:
         return new BundleAdminScreen(resolver);
      }
   }
}

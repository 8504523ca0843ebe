package app.checkout;

import app.behavior.ForwardingHandle;
import app.bundles.ui.CampaignScreen;
import app.ui3.PanelType;
import icons.IconLinkResolver;

/**
 * Registers the screen of a campaign bundle, the one that lists its maps and starts it, as a
 * panel type.
 */
public final class CheckoutFactory extends PanelType {
   public CheckoutFactory(int type) {
      super(type);
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      return new CampaignScreen(resolver);
   }
}

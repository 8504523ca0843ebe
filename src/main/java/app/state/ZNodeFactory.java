package app.state;

import app.behavior.ForwardingHandle;
import app.checkout.ErrorScreen;
import app.ui3.PanelType;
import icons.IconLinkResolver;

/**
 * Factory for ErrorScreen registered under type id 29 of PanelType, the id that PanelType maps to
 * the error screen's type.
 */
public final class ZNodeFactory extends PanelType {
   public final int variant;

   public ZNodeFactory(int variant) {
      super(29);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Every variant builds the same screen with the caller's resolver.
      return new ErrorScreen(resolver);
   }
}

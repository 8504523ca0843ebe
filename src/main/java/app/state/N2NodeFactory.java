package app.state;

import app.behavior.ForwardingHandle;
import app.checkout.UploadPanel;
import app.ui3.PanelType;
import icons.IconLinkResolver;

/**
 * Factory for UploadPanel registered under type id 26 of PanelType.
 */
public final class N2NodeFactory extends PanelType {
   public final int variant;

   public N2NodeFactory(int variant) {
      super(26);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Every variant builds the same panel with the caller's resolver.
      return new UploadPanel(resolver);
   }
}

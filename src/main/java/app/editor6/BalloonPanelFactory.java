package app.editor6;

import app.behavior.ForwardingHandle;
import app.ui12.IndexedTypeSource;
import icons.IconLinkResolver;

/**
 * Builds balloon panels without layout cells.
 */
public final class BalloonPanelFactory extends IndexedTypeSource {
   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      return new BalloonPanel(resolver, null);
   }

   public BalloonPanelFactory(int index) {
      super(index);
   }
}

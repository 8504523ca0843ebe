package app.editor6;

import app.behavior.ForwardingHandle;
import app.ui12.IndexedTypeSource;
import app.ui12.LayoutCells;
import icons.IconLinkResolver;

/**
 * Builds balloon panels on an empty set of layout cells.
 */
public final class BalloonPanelFactory extends IndexedTypeSource {
   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      return new BalloonPanel(resolver, new LayoutCells());
   }

   public BalloonPanelFactory(int index) {
      super(index);
   }
}

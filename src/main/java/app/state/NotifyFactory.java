/*
 * Creates a BalloonPanel from a resolver plus the LayoutCells given at construction, as an
 * IndexedTypeSource built with the value 19.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.editor6.BalloonPanel;
import app.ui12.IndexedTypeSource;
import app.ui12.LayoutCells;
import icons.IconLinkResolver;

public final class NotifyFactory extends IndexedTypeSource {
   public final LayoutCells notifySource;
   public NotifyFactory(LayoutCells notifySource) {
      super(19);
      this.notifySource = notifySource;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Every panel built by one factory gets the same notifySource.
      return new BalloonPanel(resolver, this.notifySource);
   }
}

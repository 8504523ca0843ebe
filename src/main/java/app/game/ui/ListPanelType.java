/*
 * Factory subclass whose create builds a ListPanel from the resolver, passing no download queue.
 */
package app.game.ui;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

public final class ListPanelType extends ComponentType {
   public ListPanelType(int typeId) {
      super(typeId);
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      return new ListPanel(resolver, null);
   }
}

/*
 * Factory subclass whose create builds an InventoryPanel from the resolver with no download queue.
 */
package app.game.ui;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

public final class InventoryPanelType extends ComponentType {
   public InventoryPanelType(int typeId) {
      super(typeId);
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      return new InventoryPanel(resolver, null);
   }
}

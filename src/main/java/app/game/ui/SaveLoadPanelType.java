/*
 * Factory subclass whose create builds a SaveLoadPanel from the resolver with no download queue.
 */
package app.game.ui;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

public final class SaveLoadPanelType extends ComponentType {
   public SaveLoadPanelType(int typeId) {
      super(typeId);
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      return new SaveLoadPanel(resolver, null);
   }
}

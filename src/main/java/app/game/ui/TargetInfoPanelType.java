/*
 * Factory subclass whose create builds a TargetInfoPanel from the resolver with no download queue.
 */
package app.game.ui;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

public final class TargetInfoPanelType extends ComponentType {
   public TargetInfoPanelType(int typeId) {
      super(typeId);
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      return new TargetInfoPanel(resolver, null);
   }
}

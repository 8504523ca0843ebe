/*
 * Factory subclass whose create builds a MinimapPanel with no callback, so the view always comes
 * from the skin.
 */
package app.game.ui;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

public final class MinimapPanelType extends ComponentType {
   public MinimapPanelType(int typeId) {
      super(typeId);
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      return new MinimapPanel(resolver, null);
   }
}

package app.game.ui;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

/**
 * Factory for StyledTextPanel; it always passes null as the node set.
 */
public final class StyledTextPanelType extends ComponentType {
   public StyledTextPanelType(int typeId) {
      super(typeId);
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      return new StyledTextPanel(resolver, null);
   }
}

package app.game.ui;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

/**
 * Factory for StyledTextPanel over its node set (null for the bare factory).
 */
public final class StyledTextPanelType extends ComponentType {
   /** The skin's node set; null for the bare factory. */
   public final voting.NodeSet nodes;

   public StyledTextPanelType(int typeId) {
      this(typeId, null);
   }

   /** The skin's factory: panels over the skin's node set. */
   public StyledTextPanelType(int typeId, voting.NodeSet nodes) {
      super(typeId);
      this.nodes = nodes;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      return new StyledTextPanel(resolver, nodes);
   }
}

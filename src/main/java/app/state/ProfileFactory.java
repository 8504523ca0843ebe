package app.state;

import app.behavior.ForwardingHandle;
import app.view3.ViewType;
import voting.NodeSet;
import voting.VoteDialog;
import icons.IconLinkResolver;

/**
 * Builds a VoteDialog under type id 2, sharing the NodeSet given at construction.
 */
public final class ProfileFactory extends ViewType {
   public final NodeSet profileSource;
   public ProfileFactory(NodeSet profileSource) {
      super(2);
      this.profileSource = profileSource;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      return new VoteDialog(resolver, this.profileSource);
   }
}

/*
 * Returns a new CommunityScreen for the owner with a null second argument; kind goes unchanged to
 * the base.
 */
package app.ui2;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import icons.IconLinkResolver;
import app.ui.social.CommunityScreen;

public final class CommunityScreenFactory extends TypedComponent {
  @Override
  public final ForwardingHandle create(IconLinkResolver owner) {
    return new CommunityScreen(owner, null);
  }

  public CommunityScreenFactory(int kind) {
    super(kind);
  }
}

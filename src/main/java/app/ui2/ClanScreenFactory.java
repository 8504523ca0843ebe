package app.ui2;

import icons.IconLinkResolver;
import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;

/**
 * Builds a ClanScreen.
 */
public final class ClanScreenFactory extends TypedComponent {

  @Override
  public final ForwardingHandle create(IconLinkResolver resolver) {
    // A null builder reaches ClanScreen, which reads builder.owner.
    return new ClanScreen(resolver, null);
  }

  public ClanScreenFactory(int type) {
    super(type);
  }

}

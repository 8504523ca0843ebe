package app.ui2;

import icons.IconLinkResolver;
import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;

/**
 * Builds a HomeScreen.
 */
public final class HomeScreenFactory extends TypedComponent {

  @Override
  public final ForwardingHandle create(IconLinkResolver resolver) {
    // A null builder reaches HomeScreen, which reads builder.owner.
    return new HomeScreen(resolver, null);
  }

  public HomeScreenFactory(int type) {
    super(type);
  }

}

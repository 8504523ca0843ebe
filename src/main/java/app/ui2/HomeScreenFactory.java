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
    // the screen's frames and icons are cut from the lower texture of the menu's textures (see
    // MenuDialsLayout), as the language trial panel's are
    return new HomeScreen(resolver, new PanelBuilder(((app.menu.MenuDialTextures) app.state.ResourceCache.get(app.menu.MenuDialTextures.TYPE)).lowerTexture));
  }

  public HomeScreenFactory(int type) {
    super(type);
  }

}

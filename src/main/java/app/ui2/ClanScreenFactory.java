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
    // its icons are cut from the menu's lower texture, as the home screen's
    return new ClanScreen(resolver, new PanelBuilder(((app.menu.MenuDialTextures) app.state.ResourceCache.get(app.menu.MenuDialTextures.TYPE)).lowerTexture));
  }

  public ClanScreenFactory(int type) {
    super(type);
  }

}

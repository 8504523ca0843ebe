/*
 * Panel type whose create builds a KeyboardView with a panel builder over the lower texture of the
 * cached dial textures.
 */
package app.ui3;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

public final class KeyboardViewFactory extends PanelType {

  public KeyboardViewFactory(int value) {
    super(value);
  }

  @Override
  public final ForwardingHandle create(IconLinkResolver resolver) {
    return new KeyboardView(resolver, new app.ui2.PanelBuilder(((app.menu.MenuDialTextures) app.state.ResourceCache.get(app.menu.MenuDialTextures.TYPE)).lowerTexture));
  }
}

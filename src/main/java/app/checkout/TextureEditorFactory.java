package app.checkout;

import app.behavior.ForwardingHandle;
import app.ui3.PanelType;
import icons.IconLinkResolver;

/**
 * Registers the texture editor as a panel type; its button is built on the menu dial's lower
 * texture, as the resource editor's is.
 */
public final class TextureEditorFactory extends PanelType {
   public TextureEditorFactory(int type) {
      super(type);
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      return new TextureEditor(resolver, new app.ui2.PanelBuilder(((app.menu.MenuDialTextures) app.state.ResourceCache.get(app.menu.MenuDialTextures.TYPE)).lowerTexture));
   }
}

package app.checkout;

import app.behavior.ForwardingHandle;
import app.ui3.PanelType;
import icons.IconLinkResolver;

/**
 * Registers the texture editor as a panel type; it is built with no panel builder.
 */
public final class TextureEditorFactory extends PanelType {
   public TextureEditorFactory(int type) {
      super(type);
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      return new TextureEditor(resolver, null);
   }
}

package app.checkout;

import app.behavior.ForwardingHandle;
import app.ui3.PanelType;
import icons.IconLinkResolver;

/**
 * Registers the image editor as a panel type; it is built with no panel builder.
 */
public final class ImageEditorFactory extends PanelType {
   public ImageEditorFactory(int type) {
      super(type);
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      return new ImageEditor(resolver, null);
   }
}

package app.checkout;

import app.behavior.ForwardingHandle;
import app.ui3.PanelType;
import icons.IconLinkResolver;

/**
 * Registers the resource editor as a panel type; it is built with no panel builder.
 */
public final class ResourceEditorFactory extends PanelType {
   public ResourceEditorFactory(int type) {
      super(type);
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      return new ResourceEditor(resolver, null);
   }
}

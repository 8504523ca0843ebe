/*
 * Creates a MakerEditorPanel for the given resolver, passing null as its second argument; the kind
 * goes to TypedComponent.
 */
package app.avatar2;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import icons.IconLinkResolver;

public final class AvatarScreenFactory extends TypedComponent {
   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      return new MakerEditorPanel(resolver, null);
   }

   public AvatarScreenFactory(int kind) {
      super(kind);
   }
}

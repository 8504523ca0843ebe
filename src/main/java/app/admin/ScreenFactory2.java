package app.admin;

import app.backend.BackendRegistry;
import app.behavior.ForwardingHandle;
import app.view3.ViewType;
import icons.IconLinkResolver;

/**
 * Builds OptionsScreen with no backend registry.
 */
public final class ScreenFactory2 extends ViewType {

   public ScreenFactory2(int kind) {
      super(kind);
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // The null registry reaches the OptionsScreen constructor, which reads its payload.
      return new OptionsScreen(resolver, (BackendRegistry)null);
   }
}

package app.admin;

import app.backend.BackendRegistry;
import app.behavior.ForwardingHandle;
import app.view3.ViewType;
import icons.IconLinkResolver;

/**
 * Builds OptionsScreen with the registry that holds its stats row's icon (kind 2: the pair given).
 */
public final class ScreenFactory2 extends ViewType {

   public ScreenFactory2(int kind) {
      super(kind);
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // the icon is an empty box: no picture of it is known
      return new OptionsScreen(resolver, new BackendRegistry(2, new app.effects.Box((app.scale.ScaleConfig) null), null, false));
   }
}

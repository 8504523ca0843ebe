/*
 * Creates a SettingsScreen, as a ViewType built with the value 14, choosing its icon resolver by
 * variant.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.calendar.SettingsScreen;
import app.view3.ViewType;
import icons.IconLinkResolver;
import icons.Icons;

public final class PrimaryScreenFactory extends ViewType {
   public final int variant;
   public PrimaryScreenFactory(int variant) {
      super(14);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      switch(this.variant) {
      case 0:
         return new SettingsScreen(resolver);
      default:
         // Any variant other than 0 ignores the passed resolver, e.g. variant 2 builds the screen
         // with Icons.DEFAULT.
         return new SettingsScreen(Icons.DEFAULT);
      }
   }
}

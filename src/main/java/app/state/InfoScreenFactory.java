/*
 * Creates a ScreenState, as a ViewType built with the value 17, choosing its icon resolver by
 * variant.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.calendar.ScreenState;
import app.view3.ViewType;
import icons.IconLinkResolver;
import icons.Icons;

public final class InfoScreenFactory extends ViewType {
   public final int variant;
   public InfoScreenFactory(int variant) {
      super(17);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      switch(this.variant) {
      case 0:
         return new ScreenState(resolver);
      default:
         // Any variant but 0 discards the caller's resolver, e.g. variant 1 builds the ScreenState
         // with Icons.DEFAULT.
         return new ScreenState(Icons.DEFAULT);
      }
   }
}

/*
 * Creates an EventSettingsPanel for an icon resolver; a ViewType subclass built with the fixed
 * value 9 and carrying an int variant.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.calendar.EventSettingsPanel;
import app.view3.ViewType;
import icons.IconLinkResolver;

public final class DialogFactory extends ViewType {
   public final int variant;
   public DialogFactory(int variant) {
      super(9);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Variant 0 and every other value build the same panel from the caller's resolver.
      switch(this.variant) {
      case 0:
         return new EventSettingsPanel(resolver);
      default:
         return new EventSettingsPanel(resolver);
      }
   }
}

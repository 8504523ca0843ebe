/*
 * Creates an EventEditorPanel for an icon resolver; a ViewType subclass built with the fixed value
 * 10 and carrying an int variant.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.calendar.EventEditorPanel;
import app.view3.ViewType;
import icons.IconLinkResolver;

public final class TutorialFactory extends ViewType {
   public final int variant;
   public TutorialFactory(int variant) {
      super(10);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Variant 0 and every other value build the same panel from the caller's resolver.
      switch(this.variant) {
      case 0:
         return new EventEditorPanel(resolver);
      default:
         return new EventEditorPanel(resolver);
      }
   }
}

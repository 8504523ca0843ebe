/*
 * Creates a TemplateEditor for an icon resolver; a ViewType subclass built with the fixed value 15
 * and carrying an int variant.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.calendar.TemplateEditor;
import app.view3.ViewType;
import icons.IconLinkResolver;

public final class AltScreenFactory extends ViewType {
   public final int variant;
   public AltScreenFactory(int variant) {
      super(15);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Variant 0 and every other value build the same editor from the caller's resolver.
      switch(this.variant) {
      case 0:
         return new TemplateEditor(resolver);
      default:
         return new TemplateEditor(resolver);
      }
   }
}

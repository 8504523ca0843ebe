/*
 * Creates a TemplateForm from a resolver plus the LayoutCells given at construction, as a ViewType
 * built with the value 16.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.calendar.TemplateForm;
import app.ui12.LayoutCells;
import app.view3.ViewType;
import icons.IconLinkResolver;

public final class ShopFactory extends ViewType {
   public final LayoutCells shopSource;
   public ShopFactory(LayoutCells shopSource) {
      super(16);
      this.shopSource = shopSource;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Every form from one factory gets the same shopSource.
      return new TemplateForm(resolver, this.shopSource);
   }
}

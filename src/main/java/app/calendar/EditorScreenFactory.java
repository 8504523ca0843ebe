package app.calendar;

import app.behavior.ForwardingHandle;
import app.ui12.LayoutCells;
import app.view3.ViewType;
import icons.IconLinkResolver;

/**
 * Factory for TemplateForm registered under the given type id of ViewType (16 for the template
 * card); every form it builds shares one set of layout cells.
 */
public final class EditorScreenFactory extends ViewType {
   private static final LayoutCells CELLS = new LayoutCells();

   public EditorScreenFactory(int type) {
      super(type);
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      return new TemplateForm(resolver, CELLS);
   }
}

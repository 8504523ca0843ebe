/*
 * Builds a new WareEditorScreen over the given resolver on every create call, under view type 6 of
 * ViewType.
 */
package app.calendar;

import app.behavior.ForwardingHandle;
import app.view3.ViewType;
import icons.IconLinkResolver;

/**
 * Factory for WareEditorScreen registered under type id 6 of ViewType.
 */
public final class WareEditorScreenFactory extends ViewType {
   public final int variant;

   public WareEditorScreenFactory(int variant) {
      // The type id stays 6 for every variant value.
      super(6);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      return new WareEditorScreen(resolver);
   }
}

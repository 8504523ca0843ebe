package app.state;

import app.behavior.ForwardingHandle;
import app.calendar.GameEditorDialog;
import app.view3.ViewType;
import icons.IconLinkResolver;

/**
 * Factory for GameEditorDialog registered under type id 5 of ViewType.
 */
public final class DetailNodeFactory extends ViewType {
   public final int variant;

   public DetailNodeFactory(int variant) {
      super(5);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Every variant builds the same screen with the caller's resolver.
      return new GameEditorDialog(resolver);
   }
}

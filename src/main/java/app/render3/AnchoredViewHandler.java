/*
 * Handler for AnchoredView nodes, reached through AnchoredViewTypeProvider's TYPE; it offers no
 * shared instance, keeps no state, answers 0 to all size queries and leaves both render methods
 * empty.
 */
package app.render3;

import app.graphics.Batch;
import app.model4.AnchoredView;
import app.ui12.MultiCallback;
import plural.core.ExtendedPluralRule;
import widget.Widget;

public final class AnchoredViewHandler implements ExtendedPluralRule {
   public static final MultiCallback TYPE = new MultiCallback(26);

   /**
    * Only an AnchoredView or null gets past the cast; anything else throws ClassCastException.
    */
   @Override
   public final void handleNode(Widget widget) {
      // Only checks the widget type.
      Object view = (AnchoredView)widget;
   }

   @Override
   public final int measurePreferredWidth(int index) {
      return 0;
   }

   @Override
   public final int getMarginLeft() {
      return 0;
   }

   @Override
   public final int measurePreferredHeight(int index) {
      return 0;
   }

   @Override
   public final int getMaxWidth() {
      return 0;
   }

   @Override
   public final void renderContent(Batch batch) {
   }

   @Override
   public final void render(Batch batch) {
   }
}

/*
 * Base for FixedSizeView handlers whose size and render methods are final, so subclasses like
 * PlantHandler cannot change them: every size query returns 0 and both render methods draw
 * nothing.
 */
package app.render3;

import app.graphics.Batch;
import app.model4.FixedSizeView;
import plural.core.CardinalPluralRule;
import widget.Widget;

public abstract class AbstractHandler implements CardinalPluralRule {
   /**
    * Any other widget type raises ClassCastException; null passes the cast.
    */
   @Override
   public final void handleNode(Widget widget) {
      // Only checks the widget type.
      Object view = (FixedSizeView)widget;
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

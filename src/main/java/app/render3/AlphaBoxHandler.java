/*
 * Handler for AlphaBox nodes whose TYPE StairTypeProvider returns; it has no fields, reports 0 for
 * every width, height and margin query, and draws nothing in either render method.
 */
package app.render3;

import app.callback5.FinalPairPredicate;
import app.graphics.Batch;
import app.model4.AlphaBox;
import app.ui12.MultiCallback;
import widget.Widget;

public final class AlphaBoxHandler implements FinalPairPredicate {
   public static final AlphaBoxHandler INSTANCE = new AlphaBoxHandler();
   public static final MultiCallback TYPE = new MultiCallback(26);

   /**
    * A widget that is not an AlphaBox raises ClassCastException; a null widget passes.
    */
   @Override
   public final void handleNode(Widget widget) {
      // Only checks the widget type.
      Object view = (AlphaBox)widget;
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

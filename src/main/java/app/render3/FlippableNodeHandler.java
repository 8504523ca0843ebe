/*
 * Handler for FlippableNode nodes with no fields: all four size queries return 0 and both render
 * and renderContent leave the batch untouched.
 */
package app.render3;

import app.callback5.FinalPairPredicate;
import app.graphics.Batch;
import app.model4.FlippableNode;
import app.ui12.MultiCallback;
import widget.Widget;

public final class FlippableNodeHandler implements FinalPairPredicate {
   /**
    * Since nothing is stored per widget, one shared instance is enough.
    */
   public static final FlippableNodeHandler INSTANCE = new FlippableNodeHandler();
   public static final MultiCallback TYPE = new MultiCallback(26);

   /**
    * Widgets that are not FlippableNode raise ClassCastException; null passes the cast.
    */
   @Override
   public final void handleNode(Widget widget) {
      // Only checks the widget type.
      Object view = (FlippableNode)widget;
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

/*
 * Handler for ClippedGroup nodes that stores nothing, returns 0 from every size and margin query
 * and draws nothing in render or renderContent.
 */
package app.render3;

import app.callback5.FinalPairPredicate;
import app.graphics.Batch;
import app.model4.ClippedGroup;
import app.ui12.MultiCallback;
import widget.Widget;

public final class ClippedGroupHandler implements FinalPairPredicate {
   /**
    * One instance suffices because the handler has no fields.
    */
   public static final ClippedGroupHandler INSTANCE = new ClippedGroupHandler();
   public static final MultiCallback TYPE = new MultiCallback(26);

   /**
    * Throws ClassCastException for any widget that is not a ClippedGroup; null passes.
    */
   @Override
   public final void handleNode(Widget widget) {
      // Only checks the widget type.
      Object view = (ClippedGroup)widget;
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

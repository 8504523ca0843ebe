/*
 * Handler for FixedSizeLayout nodes, its TYPE returned by BlockTypeProvider; it holds no state,
 * every size query throws NullPointerException and neither render method draws.
 */
package app.render3;

import app.callback5.ChainedPairPredicate;
import app.graphics.Batch;
import app.model4.FixedSizeLayout;
import app.ui12.MultiCallback;
import widget.Widget;

public final class FixedSizeLayoutHandler implements ChainedPairPredicate {
   /**
    * Shared instance; the class has no fields, so nothing ties it to one widget.
    */
   public static final FixedSizeLayoutHandler INSTANCE = new FixedSizeLayoutHandler();
   public static final MultiCallback TYPE = new MultiCallback(26);

   /**
    * A non-FixedSizeLayout widget throws ClassCastException; null passes.
    */
   @Override
   public final void handleNode(Widget widget) {
      // Only checks the widget type.
      Object view = (FixedSizeLayout)widget;
   }

   @Override
   public final int measurePreferredWidth(int index) {
      throw null;
   }

   @Override
   public final int getMarginLeft() {
      throw null;
   }

   @Override
   public final int measurePreferredHeight(int index) {
      throw null;
   }

   @Override
   public final int getMaxWidth() {
      throw null;
   }

   @Override
   public final void renderContent(Batch batch) {
   }

   @Override
   public final void render(Batch batch) {
   }
}

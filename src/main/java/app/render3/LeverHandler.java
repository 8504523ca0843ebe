/*
 * Handler for SizedView nodes that is also a PairPredicate and ItemSource; SignTypeProvider
 * returns its TYPE. It holds no state, returns 0 from all size queries, draws nothing and rejects
 * every pair.
 */
package app.render3;

import app.callback5.PairPredicate;
import app.events2.ItemSource;
import app.graphics.Batch;
import app.model4.SizedView;
import app.ui12.MultiCallback;
import widget.Widget;

public final class LeverHandler implements PairPredicate, ItemSource {
   public static final MultiCallback TYPE = new MultiCallback(26);

   /**
    * Any non-SizedView widget throws ClassCastException; null passes.
    */
   @Override
   public final void handleNode(Widget widget) {
      // Only checks the widget type.
      Object view = (SizedView)widget;
   }

   @Override
   public final int measurePreferredWidth(int index) {
      return 0;
   }

   @Override
   public final int getMarginLeft() {
      return 0;
   }

   /**
    * False for every pair of ints, including equal ones.
    */
   @Override
   public final boolean test(int first, int second) {
      return false;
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
   public final void render(Batch batch) {
   }

   @Override
   public final void renderContent(Batch batch) {
   }
}

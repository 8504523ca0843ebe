/*
 * Handler for SizeTrackingView nodes that is also an ItemSource; TorchTypeProvider returns its
 * TYPE. It has no fields and no shared instance, its size queries throw NullPointerException and
 * its render methods are empty.
 */
package app.render3;

import app.callback5.ChainedPairPredicate;
import app.events2.ItemSource;
import app.graphics.Batch;
import app.model4.SizeTrackingView;
import app.ui12.MultiCallback;
import widget.Widget;

public final class RedstoneHandler implements ChainedPairPredicate, ItemSource {
   public static final MultiCallback TYPE = new MultiCallback(26);

   /**
    * Any widget other than a SizeTrackingView throws ClassCastException; null passes.
    */
   @Override
   public final void handleNode(Widget widget) {
      // Only checks the widget type.
      Object view = (SizeTrackingView)widget;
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
   public final void render(Batch batch) {
   }

   @Override
   public final void renderContent(Batch batch) {
   }
}

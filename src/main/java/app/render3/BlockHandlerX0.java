package app.render3;

import app.graphics.Batch;
import app.model4.RotatableNode;
import app.ui12.MultiCallback;
import app.callback5.ChainedPairPredicate;
import widget.Widget;

/**
 * Model of RotatableNode widgets; RotationPolicy extends it. It draws nothing of its own and adds no size.
 */
public class BlockHandlerX0 implements ChainedPairPredicate {
   public static final MultiCallback KEY = new MultiCallback(26);

   /**
    * The cast throws ClassCastException for a widget that is not a RotatableNode; null passes.
    */
   @Override
   public final void handleNode(Widget widget) {
      // Only checks the widget type.
      Object view = (RotatableNode)widget;
   }

   /**
    * The model adds no frame around the child, so every size it contributes is 0.
    */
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

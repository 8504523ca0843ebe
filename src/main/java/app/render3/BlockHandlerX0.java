package app.render3;

import app.model4.RotatableNode;
import app.ui12.MultiCallback;
import app.callback5.ChainedPairPredicate;
import widget.Widget;

/**
 * Model of RotatableNode widgets; RotationPolicy extends it. It draws nothing of its own and adds no size.
 */
public class BlockHandlerX0 extends PlainHandler implements ChainedPairPredicate {
   public static final MultiCallback KEY = new MultiCallback(26);

   /**
    * The cast throws ClassCastException for a widget that is not a RotatableNode; null passes.
    */
   @Override
   public final void handleNode(Widget widget) {
      // Only checks the widget type.
      Object view = (RotatableNode)widget;
   }
}

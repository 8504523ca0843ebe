package app.render3;

import app.model4.SingleChildLayout;
import app.ui12.MultiCallback;
import app.callback5.ChainedPairPredicate;
import widget.Widget;

/**
 * Model of SingleChildLayout widgets; it draws nothing of its own and adds no size.
 */
public final class BlockHandlerZ extends PlainHandler implements ChainedPairPredicate {
   public static final MultiCallback TAG = new MultiCallback(26);

   /**
    * The cast throws ClassCastException for a widget that is not a SingleChildLayout; null passes.
    */
   @Override
   public final void handleNode(Widget widget) {
      // Only checks the widget type.
      Object view = (SingleChildLayout)widget;
   }
}

package app.render3;

import app.model4.TransitionNode;
import app.ui12.MultiCallback;
import plural.core.RangePluralRule;
import widget.Widget;

/**
 * Model of TransitionNode widgets; it draws nothing of its own and adds no margin to the child.
 */
public final class BlockHandlerZ0 extends PlainHandler implements RangePluralRule {
   public static final MultiCallback KEY = new MultiCallback(26);

   /**
    * The cast throws ClassCastException for a widget that is not a TransitionNode; null passes.
    */
   @Override
   public final void handleNode(Widget widget) {
      // Only checks the widget type.
      Object view = (TransitionNode)widget;
   }
}

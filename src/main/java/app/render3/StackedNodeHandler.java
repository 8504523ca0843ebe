/*
 * Handler for StackedNode nodes whose TYPE StackedNodeTypeProvider returns; holding no state, it
 * throws NullPointerException from every size query and draws nothing.
 */
package app.render3;

import app.graphics.Batch;
import app.model4.StackedNode;
import app.ui12.MultiCallback;
import plural.core.PluralRuleBase;
import widget.Widget;

public final class StackedNodeHandler implements PluralRuleBase {
   /**
    * Shared instance; the class has no fields, so one object handles all StackedNodes.
    */
   public static final StackedNodeHandler INSTANCE = new StackedNodeHandler();
   public static final MultiCallback TYPE = new MultiCallback(26);

   /**
    * A non-StackedNode widget throws ClassCastException; null passes.
    */
   @Override
   public final void handleNode(Widget widget) {
      // Only checks the widget type.
      Object view = (StackedNode)widget;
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

/*
 * Handler for PlainNode nodes, its TYPE returned by RailTypeProvider; fieldless, it answers 0 to
 * every size query and draws nothing in either render method.
 */
package app.render3;

import app.graphics.Batch;
import app.model4.PlainNode;
import app.ui12.MultiCallback;
import plural.core.PluralRule;
import widget.Widget;

public final class LeverTypeHandler implements PluralRule {
   /**
    * Shared instance; no per-widget state means one object covers all widgets.
    */
   public static final LeverTypeHandler INSTANCE = new LeverTypeHandler();
   public static final MultiCallback TYPE = new MultiCallback(26);

   /**
    * Non-PlainNode widgets raise ClassCastException; null passes the cast.
    */
   @Override
   public final void handleNode(Widget widget) {
      // Only checks the widget type.
      Object view = (PlainNode)widget;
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

/*
 * Handler for BaseGroup nodes whose TYPE WireTypeProvider returns; it has no state and no shared
 * instance, each size query throws NullPointerException, and render and renderContent do nothing.
 */
package app.render3;

import app.graphics.Batch;
import app.model4.BaseGroup;
import app.ui12.MultiCallback;
import plural.core.PluralRuleBase;
import widget.Widget;

public final class RedstoneTypeHandler implements PluralRuleBase {
   public static final MultiCallback TYPE = new MultiCallback(26);

   /**
    * Passing a non-BaseGroup widget throws ClassCastException; null passes the cast.
    */
   @Override
   public final void handleNode(Widget widget) {
      // Only checks the widget type.
      Object view = (BaseGroup)widget;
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

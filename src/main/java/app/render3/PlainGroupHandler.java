/*
 * Handler for PlainGroup nodes that is an OrdinalPluralRuleHolder; SnowTypeProvider returns its
 * TYPE. It keeps no fields, reports 0 for every size query and draws nothing.
 */
package app.render3;

import app.graphics.Batch;
import app.model4.PlainGroup;
import app.ui12.MultiCallback;
import plural.core.OrdinalPluralRuleHolder;
import widget.Widget;

public final class PlainGroupHandler implements OrdinalPluralRuleHolder {
   /**
    * One instance serves all widgets, since nothing is stored per widget.
    */
   public static final PlainGroupHandler INSTANCE = new PlainGroupHandler();
   public static final MultiCallback TYPE = new MultiCallback(26);

   /**
    * A widget that is not a PlainGroup throws ClassCastException; null passes.
    */
   @Override
   public final void handleNode(Widget widget) {
      // Only checks the widget type.
      Object view = (PlainGroup)widget;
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

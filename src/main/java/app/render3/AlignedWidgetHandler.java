/*
 * Handler for AlignedWidget nodes, also implementing app.align.Frame, whose TYPE is what
 * EntityTypeProvider returns. It keeps no state; handleNode only checks the cast, each size query
 * throws NullPointerException and both render methods do nothing.
 */
package app.render3;

import app.callback5.ChainedPairPredicate;
import app.graphics.Batch;
import app.model4.AlignedWidget;
import app.ui12.MultiCallback;
import widget.Widget;

public final class AlignedWidgetHandler implements ChainedPairPredicate, app.align.Frame {
   /**
    * One shared instance is enough since the class has no fields.
    */
   public static final AlignedWidgetHandler INSTANCE = new AlignedWidgetHandler();
   public static final MultiCallback TYPE = new MultiCallback(26);

   @Override
   public final void handleNode(Widget widget) {
      // Only checks the widget type.
      Object view = (AlignedWidget)widget;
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

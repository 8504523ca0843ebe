/*
 * Handler for BufferedView nodes that keeps no state, returns 0 for all size queries and draws
 * nothing; ChestTypeProvider reports its TYPE, which KEY aliases.
 */
package app.render3;

import app.callback5.FinalPairPredicate;
import app.graphics.Batch;
import app.model4.BufferedView;
import app.ui12.MultiCallback;
import widget.Widget;

public final class DoorHandler implements FinalPairPredicate {
   public static final MultiCallback TYPE = new MultiCallback(26);
   /** The skin's factory for this handler is registered under KEY; DEFAULT is a plain one. */
   public static final MultiCallback KEY = TYPE;
   /**
    * The class has no fields, so this one instance can serve any number of widgets.
    */
   public static final DoorHandler DEFAULT = new DoorHandler();

   /**
    * A widget of any other type throws ClassCastException; null passes the cast.
    */
   @Override
   public final void handleNode(Widget widget) {
      // Only checks the widget type.
      Object view = (BufferedView)widget;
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

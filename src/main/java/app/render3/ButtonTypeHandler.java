/*
 * Handler for OverlayLayout nodes whose TYPE is returned by PistonTypeHandler; stateless, with
 * each size query throwing NullPointerException and both render methods doing nothing.
 */
package app.render3;

import app.graphics.Batch;
import app.model4.OverlayLayout;
import app.ui12.MultiCallback;
import plural.core.PluralRuleBase;
import widget.Widget;

public final class ButtonTypeHandler implements PluralRuleBase {
   /**
    * Shared instance; with no fields, one object serves every widget.
    */
   public static final ButtonTypeHandler INSTANCE = new ButtonTypeHandler();
   public static final MultiCallback TYPE = new MultiCallback(26);

   /**
    * Anything but an OverlayLayout or null throws ClassCastException here.
    */
   @Override
   public final void handleNode(Widget widget) {
      // Only checks the widget type.
      Object view = (OverlayLayout)widget;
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

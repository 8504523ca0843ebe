package app.render3;

import app.model4.LinearLayout;
import plural.core.OrdinalPluralRule;
import widget.Widget;

/**
 * The plain layout context of a LinearLayout: it adds no minimum size and draws nothing of its
 * own, so the layout measures and draws only its children. DEFAULT is the shared one; EMPTY is the
 * one for a layout that is built without a skin of its own.
 */
public final class BlockHandlerV extends PlainHandler implements OrdinalPluralRule {
   public static final BlockHandlerV DEFAULT = new BlockHandlerV();
   public static final BlockHandlerV EMPTY = new BlockHandlerV();

   /** No item is found at any position. */
   @Override
   public final int measurePreferredWidth(int position) {
      return -1;
   }

   /**
    * The cast throws ClassCastException for a widget that is not a LinearLayout; null passes.
    */
   @Override
   public final void handleNode(Widget node) {
      // Only checks the widget type.
      Object layout = (LinearLayout) node;
   }
}

package app.render3;

import app.model4.WrapLayout;
import app.ui12.MultiCallback;
import plural.core.PluralRuleBase;
import widget.Widget;

/**
 * The plain layout context of a WrapLayout: it adds no minimum size and draws nothing of its own,
 * so the layout measures and draws only its rows of children. INSTANCE is the shared one; the
 * skin's factory for it is registered under KEY.
 */
public final class BlockHandlerX extends PlainHandler implements PluralRuleBase {
   public static final BlockHandlerX INSTANCE = new BlockHandlerX();
   public static final MultiCallback KEY = new MultiCallback(26);

   /** No item is found at any position. */
   @Override
   public final int measurePreferredWidth(int position) {
      return -1;
   }

   /**
    * The cast throws ClassCastException for a widget that is not a WrapLayout; null passes.
    */
   @Override
   public final void handleNode(Widget node) {
      // Only checks the widget type.
      Object layout = (WrapLayout) node;
   }
}

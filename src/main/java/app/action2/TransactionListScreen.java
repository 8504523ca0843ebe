/*
 * Screen whose holder and content are set outside this class; ReceiptLoadCallback fills the
 * ListScreen under holder, and then drawTo centres content.
 */
package app.action2;

import app.menu2.PopupWidget;
import app.ui12.Summary;
import icons.ViewBase;
import widget.Widget;

public final class TransactionListScreen extends ViewBase {
   public static final ScreenType KEY;
   public Summary holder;
   public PopupWidget content;

   public TransactionListScreen(Object resolver) {
      super(resolver);
   }

   @Override
   public final void drawTo(Widget target, int mouseX, int mouseY) {
      target.placeCentered(this.content);
   }

   static {
      KEY = new ScreenType(4);
   }
}

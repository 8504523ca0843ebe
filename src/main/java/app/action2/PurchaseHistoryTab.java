/*
 * Vertical list that ReceiptLoadCallback clears and refills with one row per owned item, or with a
 * single n/a panel; ProductListScreen scrolls it.
 */
package app.action2;

import app.model4.LinearLayout;
import app.ui12.ViewType;
import app.ui13.GameBase;
import icons.Icons;
import icons.ViewBase;
import widget.Element;

public final class PurchaseHistoryTab extends ViewBase {
   public static final ViewType KEY;
   public final LinearLayout list;

   public PurchaseHistoryTab() {
      super(Icons.DEFAULT);
      this.list = GameBase.verticalBox(32);
   }

   @Override
   public final Element getTarget() {
      return this.list;
   }

   static {
      KEY = new ViewType(22);
   }
}

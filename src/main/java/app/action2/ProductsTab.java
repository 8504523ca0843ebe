/*
 * Tab view whose only content is a vertical box built with argument 32; getTarget returns it so a
 * Summary can wrap this tab.
 */
package app.action2;

import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.Icons;
import icons.ViewBase;
import widget.Element;

public final class ProductsTab extends ViewBase {
   public static final ScreenType KEY;
   public final LinearLayout list;

   public ProductsTab() {
      super(Icons.DEFAULT);
      this.list = GameBase.verticalBox(32);
   }

   @Override
   public final Element getTarget() {
      return this.list;
   }

   static {
      KEY = new ScreenType(6);
   }
}

/*
 * Holds one history row: the container returned by getTarget plus the name and price labels. All
 * three are unset here and are filled in by other code before use.
 */
package app.action2;

import app.model4.LinearLayout;
import app.ui12.ViewType;
import app.ui8.TextLabel;
import icons.ViewBase;
import widget.Element;

public final class ProductRowState extends ViewBase {
   public static final ViewType KEY;
   public LinearLayout container;
   public TextLabel nameLabel;
   public TextLabel priceLabel;

   @Override
   public Element getTarget() {
      return this.container;
   }

   public ProductRowState(Object icons) {
      super(icons);
   }

   static {
      KEY = new ViewType(21);
   }
}

/*
 * Same popup structure as the products grid, but it wraps the PurchaseHistoryTab in a 380 by 380
 * scroller. ReceiptLoadCallback fills that tab's list and then calls drawTo, which centres the
 * popup.
 */
package app.action2;

import app.counter.ResettableCounter;
import app.crash.Diagnostics;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.menu2.PopupWidget;
import app.skin.GameSkin;
import app.ui12.Summary;
import app.ui12.ViewType;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class ProductListScreen extends ViewBase {
   /**
    * A ViewType key, unlike the ScreenType keys of most screens here; Icons.DEFAULT.getIcon uses
    * it to find this screen.
    */
   public static final ViewType KEY;
   public final Summary productsHolder;
   public final PopupWidget view;

   public ProductListScreen(IconLinkResolver icons) {
      super(icons);
      // The resolver must return a PurchaseHistoryTab, which receives its rows later.
      this.productsHolder = new Summary((PurchaseHistoryTab) icons.getIcon(PurchaseHistoryTab.KEY));
      this.view = new PopupWidget(((GameSkin) Diagnostics.currentGame).createPanelView(), null, null, null);
      this.view.label = GameBase.translate("Products[i18n]: Products");
      GameSkin skin = (GameSkin) Diagnostics.currentGame;
      ResettableCounter scrollCounter = (ResettableCounter) Strings.pick(skin, skin);
      TouchScroller scroller = new TouchScroller(scrollCounter, (Element) this.productsHolder);
      this.view.setContentView(GameBase.sized(scroller, 380, 380));
   }

   @Override
   public final void drawTo(Widget target, int mouseX, int mouseY) {
      target.placeCentered(this.view);
   }

   static {
      KEY = new ViewType(23);
   }
}

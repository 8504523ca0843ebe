/*
 * Shows the ProductsTab fetched from the resolver inside a popup titled Products, through a touch
 * scroller sized 410 by 420. drawTo centres the popup on the target and ignores the pointer
 * position.
 */
package app.action2;

import app.counter.ResettableCounter;
import app.crash.Diagnostics;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.menu2.PopupWidget;
import app.skin.GameSkin;
import app.ui12.Summary;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class ProductGridScreen extends ViewBase {
   public static final ScreenType KEY;
   public final Summary productsHolder;
   public final PopupWidget view;

   public ProductGridScreen(IconLinkResolver icons) {
      super(icons);
      // The resolver must return a ProductsTab for its key; the tab is wrapped in a Summary, and
      // that Summary becomes the scroller's content.
      this.productsHolder = new Summary((ProductsTab) icons.getIcon(ProductsTab.KEY));
      this.view = new PopupWidget(((GameSkin) Diagnostics.currentGame).createPanelView(), null, null, null);
      this.view.label = GameBase.translate("Products[i18n]: Products");
      GameSkin skin = (GameSkin) Diagnostics.currentGame;
      // The skin is passed as both arguments, and the result must be a ResettableCounter.
      ResettableCounter scrollCounter = (ResettableCounter) Strings.pick(skin, skin);
      TouchScroller scroller = new TouchScroller(scrollCounter, (Element) this.productsHolder);
      this.view.setContentView(GameBase.sized(scroller, 410, 420));
   }

   @Override
   public final void drawTo(Widget target, int mouseX, int mouseY) {
      target.placeCentered(this.view);
   }

   static {
      KEY = new ScreenType(7);
   }
}

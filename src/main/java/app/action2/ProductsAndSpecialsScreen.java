package app.action2;

import app.crash.Diagnostics;
import app.lists.ListPanel;
import app.menu2.PopupWidget;
import app.model4.FixedSizeLayout;
import app.skin.GameSkin;
import app.daemon.ComponentProvider;
import app.ui13.GameBase;
import app.ui6.ShopSpec;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The store's "Products and Specials" popup: a list of product rows that the opener fills, with
 * the shop listener that runs purchases, confirmations and reloads for it.
 */
public class ProductsAndSpecialsScreen extends ViewBase {
   public static final ShopSpec SPEC = new ShopSpec(15);
   public final PopupWidget content;
   public final FixedSizeLayout body;
   public final ListPanel list;
   /**
    * The context the screen was built in; its backend is the client's inventory.
    */
   public final ComponentProvider theme;
   public ComponentProvider source;
   public ActionHandler listener;

   public ProductsAndSpecialsScreen(IconLinkResolver icons, ComponentProvider context) {
      super(icons);
      this.theme = context;
      // the screen's source (whose client's features say whether coins are sold) is that context too
      this.source = context;
      this.list = new ListPanel(icons);
      this.content = new PopupWidget(((GameSkin) Diagnostics.currentGame).createPanelView(), null, null, null);
      this.content.label = GameBase.translate("ProductsAndSpecials[i18n]: Products & Specials");
      this.body = GameBase.sized(this.list, 420, 340);
      this.content.setContentView(this.body);
   }

   @Override
   public Element getTarget() {
      return this.body;
   }

   @Override
   public void drawTo(Widget target, int mouseX, int mouseY) {
      target.placeCentered(this.content);
   }
}

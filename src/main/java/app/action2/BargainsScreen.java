/*
 * Builds the bargains popup: a vertical list, sized to 420 by 340, inside a panel popup made from
 * the current game's skin with a translated title. Drawing centres that popup on the target
 * widget.
 */
package app.action2;

import app.crash.Diagnostics;
import app.menu2.PopupWidget;
import app.model4.FixedSizeLayout;
import app.model4.LinearLayout;
import app.skin.GameSkin;
import app.ui12.ViewType;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * Popup listing the store's bargains; its list is filled with one row per bargain from outside.
 */
public final class BargainsScreen extends ViewBase {
   public static final ViewType bargainsType = new ViewType(31);
   public final LinearLayout list = GameBase.verticalBox(4);
   public final PopupWidget content;
   public final FixedSizeLayout body;

   public BargainsScreen(IconLinkResolver icons) {
      super(icons);
      this.content = new PopupWidget(((GameSkin) Diagnostics.currentGame).createPanelView(), null, null, null);
      this.content.label = GameBase.translate("Bargains[i18n]: Bargains");
      this.body = GameBase.sized(this.list, 420, 340);
      // The popup shows the sized body that wraps the list, so the list itself is never set as its
      // content.
      this.content.setContentView(this.body);
   }

   @Override
   public final Element getTarget() {
      // The target is that sized body, not the popup around it.
      return this.body;
   }

   @Override
   public final void drawTo(Widget target, int mouseX, int mouseY) {
      // The pointer position is not used; the popup is always centred.
      target.placeCentered(this.content);
   }
}

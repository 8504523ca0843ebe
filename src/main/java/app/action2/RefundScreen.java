/*
 * Builds the Coins Refunded popup. It has the balance label beside the coin item's icon, a
 * bordered row with a translated Refund title and coinsLabel, and a single OK button whose
 * listener is an ActionDispatcher on this screen. Label texts and callback are not set here.
 * drawTo centres the popup and then lays out OK again, ignoring the pointer position.
 */
package app.action2;

import app.checkout.ActionDispatcher;
import app.client.ClientWrapper;
import app.crash.Diagnostics;
import app.gameui.GameSettingsMenu;
import app.gui.column.ComponentWrapper;
import app.gui.column.Strings;
import app.inventory.InventoryItem2;
import app.menu2.PopupWidget;
import app.model4.ContentView;
import app.model4.FixedSizeView;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.skin.GameSkin;
import app.state.GameRegistry;
import app.style.LabelStyle;
import app.text.TextStyle;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class RefundScreen extends ViewBase {
   public static final ScreenType KEY;
   public final PopupWidget content;
   public final TextLabel balanceLabel;
   public final Button okButton;
   public final TextLabel coinsLabel;
   public ActionHandler callback;

   public RefundScreen(IconLinkResolver icons) {
      super(icons);
      // The context is read from GameRegistry only here and is not stored; its clockProvider must
      // be a ClientWrapper.
      InventoryItem2 coins = ((ClientWrapper) GameRegistry.context.clockProvider).cashier.getItem(InventoryItem2.DEFAULT_KEY);
      LinearLayout body = GameBase.verticalBox(8);
      this.balanceLabel = new TextLabel((TextStyle) ((GameSkin) Diagnostics.currentGame).createLabelStyle());
      FixedSizeView leftSpacer = GameBase.verticalSpacer(5);
      FixedSizeView rightSpacer = GameBase.verticalSpacer(5);
      Element[] header = {leftSpacer, this.balanceLabel, rightSpacer, GameBase.rightMiddle(GameBase.sized(new ContentView(coins.listener), 40, 40))};
      body.addChild(new GameSettingsMenu(".-..", header, 0), false);
      body.addChild(GameBase.horizontalSpacer(10), false);
      LinearLayout refundBox = GameBase.verticalBox(6);
      body.addChild(new ComponentWrapper(((GameSkin) Diagnostics.currentGame).createBorderStyle(), GameBase.bordered(20, refundBox), 1), true);
      this.coinsLabel = new TextLabel((TextStyle) ((GameSkin) Diagnostics.currentGame).createLabelStyle());
      LabelStyle titleStyle = ((GameSkin) Diagnostics.currentGame).createLabelStyle();
      // The translated title is joined with a colon through Strings.joinWith, using a fresh
      // builder.
      String refundTitle = Strings.joinWith(GameBase.translate("Refund[i18n]: Refund"), ":", new StringBuilder());
      Element[] refundRow = new Element[]{GameBase.tinted(-2130706433, new TextLabel(titleStyle, refundTitle)), GameBase.emptySpacer(), this.coinsLabel};
      refundBox.addChild(new GameSettingsMenu(".-.", refundRow, 0), false);
      LinearLayout buttons = GameBase.horizontalBox(4);
      body.addChild(GameBase.centerMiddle(buttons), false);
      String okText = GameBase.translate("OK[i18n]: OK");
      this.okButton = new Button(okText);
      this.okButton.stateListener = new ActionDispatcher(this, 27);
      // OK is wrapped in a PaddedWidget with arguments 120 and 0 before going into the button row.
      buttons.addChild(new PaddedWidget(this.okButton, 120, 0), false);
      this.content = new PopupWidget(((GameSkin) Diagnostics.currentGame).createPanelView(), null, null, null);
      this.content.label = GameBase.translate("CoinsRefunded[i18n]: Coins Refunded");
      // The body is sized 420 by 200, and the popup's listener is an ActionHandler on this screen.
      this.content.setContentView(GameBase.sized(body, 420, 200));
      this.content.listener = new ActionHandler(this, 24);
   }

   @Override
   public final void drawTo(Widget target, int mouseX, int mouseY) {
      target.placeCentered(this.content);
      this.okButton.requestLayout();
   }

   static {
      // Distinct from the other ScreenType keys in this package; used to fetch this screen from a
      // resolver.
      KEY = new ScreenType(22);
   }
}

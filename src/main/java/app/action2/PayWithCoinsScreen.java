/*
 * Builds the pay-with-coins popup. It has a header with the balance label and the coin item's
 * icon, a bordered box holding a cost row and a warning about too few coins, and Confirm and
 * Cancel buttons. Both buttons get a PayClickHandler pointing back at this screen, and those
 * handlers read callback, context and timestamp from it. drawTo centres the popup on the target
 * and lays out the confirm button again.
 */
package app.action2;

import app.client.ClientWrapper;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gameui.GameSettingsMenu;
import app.gui.column.ComponentWrapper;
import app.gui.column.Strings;
import app.inventory.InventoryItem2;
import app.menu2.PopupWidget;
import app.model4.ContentView;
import app.model4.FixedSizeView;
import app.model4.LinearLayout;
import app.skin.GameSkin;
import app.state.GameRegistry;
import app.style.LabelStyle;
import app.text.TextStyle;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class PayWithCoinsScreen extends ViewBase {
   public static final ScreenType KEY;
   public final PopupWidget content;
   public final LinearLayout optionsList;
   public final Button confirmButton;
   public final ComponentProvider context;
   public final TextLabel balanceLabel;
   public final TextLabel costLabel;
   /**
    * Must be set before either button is released, because PayClickHandler casts callback.target
    * to PageFactory to find its ConfirmListener.
    */
   public ActionHandler callback;
   /**
    * Compared by PayClickHandler against the cashier's coin balance; it stays zero unless other
    * code sets it.
    */
   public long timestamp;

   public PayWithCoinsScreen(IconLinkResolver icons) {
      super(icons);
      // Captured once, so later changes to GameRegistry.context are not seen by this screen or its
      // handlers.
      this.context = GameRegistry.context;
      // Coin item whose listener drives the 40 by 40 icon in the header; this requires the
      // context's clockProvider to be a ClientWrapper.
      InventoryItem2 coins = ((ClientWrapper) this.context.clockProvider).cashier.getItem(InventoryItem2.DEFAULT_KEY);
      LinearLayout body = GameBase.verticalBox(8);
      this.balanceLabel = new TextLabel((TextStyle) ((GameSkin) Diagnostics.currentGame).createLabelStyle());
      FixedSizeView leftSpacer = GameBase.verticalSpacer(5);
      FixedSizeView rightSpacer = GameBase.verticalSpacer(5);
      Element[] header = {leftSpacer, this.balanceLabel, rightSpacer, GameBase.rightTop(GameBase.sized(new ContentView(coins.listener), 40, 40))};
      body.addChild(new GameSettingsMenu(".-..", header, 0), false);
      body.addChild(GameBase.emptySpacer(), true);
      LinearLayout costBox = GameBase.verticalBox(6);
      body.addChild(new ComponentWrapper(((GameSkin) Diagnostics.currentGame).createBorderStyle(), GameBase.bordered(20, costBox), 1), false);
      this.costLabel = new TextLabel((TextStyle) ((GameSkin) Diagnostics.currentGame).createLabelStyle());
      LabelStyle titleStyle = ((GameSkin) Diagnostics.currentGame).createLabelStyle();
      String costTitle = Strings.joinWith("Cost[i18n]: Cost", ":", new StringBuilder());
      Element[] costRow = new Element[]{GameBase.tinted(-2130706433, new TextLabel(titleStyle, costTitle)), GameBase.emptySpacer(), this.costLabel};
      costBox.addChild(new GameSettingsMenu(".-.", costRow, 0), false);
      this.optionsList = GameBase.verticalBox(4);
      costBox.addChild(this.optionsList, false);
      this.optionsList.addChild(GameBase.horizontalSpacer(12), false);
      LabelStyle warningStyle = ((GameSkin) Diagnostics.currentGame).createLabelStyle();
      warningStyle.color = -42983;
      // The warning stays in the layout whatever the balance is; nothing in this class hides it.
      String warning = GameBase.translate("NotEnoughCoinsPurchaseETC[i18n]: You do not have enough coins, please select [Confirm] to purchase more coins first.");
      this.optionsList.addChild(new TextLabel(warningStyle, warning), false);
      LinearLayout buttons = GameBase.horizontalBox(4);
      body.addChild(GameBase.fillXMiddle(buttons), false);
      String confirmText = GameBase.translate("Confirm[i18n]: Confirm");
      this.confirmButton = new Button(((GameSkin) Diagnostics.currentGame).createButtonSkin(), confirmText, null, null);
      // Confirm starts in the highlighted enabled state, while Cancel keeps its default.
      this.confirmButton.onStateChanged(ButtonState.ENABLED_HIGHLIGHTED);
      // Mode 0 and mode 1 select the confirm and cancel branches of PayClickHandler.
      this.confirmButton.stateListener = new PayClickHandler(this, 0);
      buttons.addChild(this.confirmButton, true);
      String cancelText = GameBase.translate("Cancel[i18n]: Cancel");
      Button cancelButton = new Button(cancelText);
      cancelButton.stateListener = new PayClickHandler(this, 1);
      buttons.addChild(cancelButton, true);
      this.content = new PopupWidget(((GameSkin) Diagnostics.currentGame).createPanelView(), null, null, null);
      this.content.label = GameBase.translate("PayWithCoins[i18n]: Pay with Coins");
      this.content.setContentView(GameBase.sized(body, 420, 340));
      this.content.listener = new ActionHandler(this, 22);
   }

   @Override
   public final void drawTo(Widget target, int mouseX, int mouseY) {
      // Pointer coordinates are ignored; the popup is centred, then Confirm is asked to lay out
      // again.
      target.placeCentered(this.content);
      this.confirmButton.requestLayout();
   }

   static {
      KEY = new ScreenType(21);
   }
}

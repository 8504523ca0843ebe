/*
 * Builds and shows the donation popup for one transaction type. The coin purchase screen gets a
 * translated question and a loading message, and a stream request for that type is sent, with its
 * answer going to a lookup callback bound to the screen. The screen, wrapped in a controller, then
 * becomes the centred content of a button-panel popup.
 */
package app.action2;

import app.async.ResultCallback;
import app.awards.ScreenController;
import callbacks.CallbackDispatcher;
import callbacks2.DefaultHandler;
import app.crash.Diagnostics;
import text.markup.MarkupFormatter;
import app.state.GameRegistry;
import app.inventory.TransactionType;
import app.layout.ButtonPanelView;
import app.menu2.PopupWidget;
import context.ClientContext;
import app.network.NetworkManager;
import app.io.RequestWriter;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import connection.Connection;
import icons.IconLinkResolver;
import icons.ViewBase;
import lookup.LookupCallback;
import widget.Widget;

public final class DonateDialog extends ViewBase {
   public static final ScreenType TYPE_KEY = new ScreenType(15);
   /**
    * Transaction type the donation is for. drawTo reads it, so it must be set first, and it also
    * serves as the title prefix when label is null.
    */
   public TransactionType item;
   public String label;
   public ActionHandler callback;
   /** The page the dialog is shown for; its callback hears of the close and of a purchase. */
   public final PageHolder pageHolder = new PageHolder();

   public DonateDialog(Object host) {
      super(host);
   }

   @Override
   public final void drawTo(Widget parent, int width, int height) {
      CoinPurchaseScreen screen = (CoinPurchaseScreen)((IconLinkResolver)this.delegate).getIcon(CoinPurchaseScreen.screenKey);
      TransactionType item = this.item;
      ScreenController controller = new ScreenController(screen, 10);
      screen.status = item;
      screen.amountLabel.setText(MarkupFormatter.replaceTokens(GameBase.formatTranslated("DonateServerFeesETC[i18n]: Do you want to donate some of your coins, to support our monthly {WIPE}{BOLD}{0}{/BOLD}{/WIPE}?", item.toString())));
      screen.spacer.setSingleChild(GameBase.wrapSpacer(MarkupFormatter.replaceTokens(GameBase.formatTranslated("LoadingX[i18n]: Loading \"{0}\"", item) + MarkupFormatter.nextMessage())));
      NetworkManager network = (NetworkManager) GameRegistry.context.contextProvider;
      ResultCallback resultCallback = new LookupCallback(screen, item, 21);
      Connection connection = network.connection;

      // A failure while opening or writing the request reaches the same callback as a failed
      // answer, so the screen hears of it either way.
      try {
         RequestWriter writer = connection.beginStreamRequest();
         writer.writeByte((byte)23);
         TransactionType.typeInfo.write(writer, item);
         writer.send(new CallbackDispatcher(resultCallback, 18));
      } catch (Exception e) {
         resultCallback.onFailure(e);
      }

      screen.listener = new ActionHandler(controller, 11);
      ButtonPanelView buttons = ((AbstractStyleParser)Diagnostics.currentGame).createButtonPanel();
      PopupWidget popup = new PopupWidget(buttons, null, null, null);
      popup.listener = new ActionHandler(this, 13);
      StringBuilder titleBuilder = new StringBuilder();
      Object titlePrefix = this.label;
      // With label "Shop" the title reads "Shop: " followed by the translated Donate; with no
      // label, the item's text takes its place.
      if (titlePrefix == null) {
         titlePrefix = this.item;
      }

      popup.label = titleBuilder.append(titlePrefix).append(": ").append(GameBase.translate("Donate[i18n]: Donate")).toString();
      popup.setExpanded(this.label != null);
      popup.setContentView(GameBase.wrapCentered(controller, 380, 210));
      // Argument order is context, target, kind: this dialog, the popup, kind 0.
      PurchaseAction closeAction = new PurchaseAction(this, popup, 0);
      controller.callback = closeAction;
      parent.placeCentered(popup);
   }
}

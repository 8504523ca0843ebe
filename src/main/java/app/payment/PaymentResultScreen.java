/*
 * Holds the widgets and purchase state of a payment screen and reports a payment's outcome through
 * a modal dialog. The static showResult chooses a success or a failure dialog by whether an Event
 * is present. The handler object given to that dialog carries the screen onward. drawTo lays out
 * only sessionStore. Most fields are public, and the constructor assigns none of them; it only
 * hands its argument to ViewBase.
 */
package app.payment;

import app.account.UserId;
import app.calendar.ComponentFactory;
import app.calendar.DeferredAction;
import app.calendar.EventHandler;
import app.collect.ObjectList;
import app.editor.AbstractFontRenderer;
import app.gameui.GameSettingsMenu;
import app.menu2.PopupWidget;
import app.model4.FixedSizeView;
import app.purchase.Event;
import sale.request.SaleRequest;
import app.stats.view.TranslatorView;
import app.ui.state.MessageType;
import app.ui13.GameBase;
import app.ui7.ClientState;
import app.ui8.Button;
import app.ui8.ImageButton;
import app.ui8.ListMenu;
import app.ui8.TextEditor;
import app.ui8.TextLabel;
import icons.ViewBase;
import widget.Widget;

public final class PaymentResultScreen extends ViewBase
{
    public UserId user;
    public SaleRequest dialogHost;
    public TextEditor submitButton;
    public Button purchaseButton;
    public PopupWidget sessionStore;
    public String articleId;
    public ClientState priceFormatter;
    public ImageButton nameField;
    public ImageButton zipField;
    public ImageButton cityField;
    public ImageButton streetField;
    public ImageButton cardField;
    public ImageButton countryField;
    public ImageButton phoneField;
    public int stepIndex;
    public int startYear;
    public ListMenu formView;
    public ListMenu summaryView;
    public GameSettingsMenu cardPanel;
    public GameSettingsMenu hintPanel;
    public ImageButton stateField;
    public TranslatorView productView;
    public ImageButton billingField;
    public TextLabel statusLabel;
    public ListMenu addressView;
    public String articleTitle;
    public PriceView priceView;
    public EventHandler closeHandler;
    public ObjectList paymentClient;
    /** Price of the article as offered, before the purchase's discount. */
    public app.purchase.PriceTier price;
    /** The purchase that this screen pays for. */
    public app.purchase.PendingPurchase purchase;
    /** The service that takes the payment. */
    public app.network.PaymentService paymentService;
    /** Name parts of the stored billing address. */
    public ImageButton givenNameField;
    public ImageButton familyNameField;
    /**
     * Static, so a single instance is shared by every screen of this class.
     */
    public static final ComponentFactory executor = new ComponentFactory(4);

    public PaymentResultScreen(Object cancelBt)
    {
        super(cancelBt);
    }

    /**
     * A null event is treated as no valid payment. The failure dialog then gets a DeferredAction
     * on the screen with argument 1. A non-null event gives a success dialog whose BackendHandle
     * keeps both the screen and the event.
     */
    public static void showResult(PaymentResultScreen screen, Event event)
    {
        if (event != null)
        {
            // Each translate argument holds a key, then a colon and English text. The success
            // message is one string joined from two literals.
            AbstractFontRenderer.showDialogWithCallback(MessageType.SUCCESS,
                    GameBase.translate("PaymentSuccessful[i18n]: Payment Successful"),
                    GameBase.translate("PaymentSuccessfulETC[i18n]: You have successfully completed the payment. "+
                            "We have sent an order confirmation to the email address you provided."),
                    new BackendHandle(screen, event));
        }
        else
        {
            AbstractFontRenderer.showDialogWithCallback(MessageType.FAILURE,
                    GameBase.translate("PurchaseIncomplete[i18n]: Purchase Incomplete"),
                    GameBase.translate("PurchaseIncompleteETC[i18n]: Your purchase was incomplete and no valid payment has been found."),
                    new DeferredAction(screen, 1));
        }
    }

    @Override
    public final void drawTo(Widget container, int x, int y)
    {
        // The x and y arguments are ignored. Position comes only from centering sessionStore in
        // the container.
        container.placeCentered(sessionStore);
    }
}

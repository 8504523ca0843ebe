/*
 * Builds a purchase row for the default coin item, placing an amount label, an empty spacer, a
 * padded aligned slot, a stepping spinner and a buy button in one cluster. The spinner's value
 * starts at the cashier's current balance for that item. Steps of 1, 10 and 100 are inserted
 * before and after it, marked with one to three arrows. An ObjectKeyMap built from this screen and
 * the buy button becomes the spinner's listener. The buy button hands this screen and the registry
 * context to ActionHandler with code 19.
 */
package app.action2;

import app.advice.CompositeLayout;
import app.advice.DefaultLabelFactory;
import app.advice.InputRenderer;
import app.amount.ObjectKeyMap;
import app.client.Inventory;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.editor2.ClickAction;
import app.gameui.GameSettingsMenu;
import app.inventory.InventoryItem2;
import app.inventory.TransactionType;
import app.model4.AlignedWidget;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.state.GameRegistry;
import app.ui12.MultiCallback;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.ItemGroup;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class CoinPurchaseScreen extends ViewBase {

    public static final ScreenType screenKey = new ScreenType(14);

    /**
     * Not assigned by the constructor, so status and listener both start null.
     */
    public TransactionType status;
    public ActionHandler listener;
    public final LinearLayout root;

    public final TextLabel amountLabel;
    public final AlignedWidget spacer;
    public final ItemGroup amountSpinner;

    public CoinPurchaseScreen(IconLinkResolver iconResolver) {
        super(iconResolver);
        ComponentProvider scope = GameRegistry.context;

        this.root = GameBase.verticalBox(8);

        DefaultLabelFactory labelStyle = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        this.amountLabel = new TextLabel(labelStyle);

        this.spacer = GameBase.emptyAligned();

        InputRenderer buttonStyle = ((AbstractStyleParser) Diagnostics.currentGame).createButtonStyle();
        // Created with a null label, and this constructor sets no text on it.
        Button buyCoins = new Button(buttonStyle, null, null, null);

        AbstractStyleParser styleParser = (AbstractStyleParser) Diagnostics.currentGame;
        CompositeLayout labeler = new CompositeLayout(styleParser);
        this.amountSpinner = new ItemGroup(labeler);

        ObjectKeyMap store2 = new ObjectKeyMap(
                this, buyCoins);
        this.amountSpinner.listener = store2;
        // refresh runs right after the map becomes the spinner's listener, before the spinner's
        // value and step items are set.
        store2.refresh();

        this.amountSpinner.style = new MultiCallback(10);
        this.amountSpinner.setMinWidth(0);
        // The balance is narrowed to int by the cast before it is passed to setAlignment.
        this.amountSpinner.setAlignment(
                (int) ((Inventory) scope.clockProvider).cashier.getBalance(InventoryItem2.DEFAULT_KEY));
        // Negative steps go before the value and positive steps after it, paired by arrow count:
        // one arrow for 1, two for 10, three for 100.
        this.amountSpinner.insertItemBefore(-1, "<");
        this.amountSpinner.insertItemBefore(-10, "<<");
        this.amountSpinner.insertItemBefore(-100, "<<<");
        this.amountSpinner.insertItemAfter(1, ">");
        this.amountSpinner.insertItemAfter(10, ">>");
        this.amountSpinner.insertItemAfter(100, ">>>");

        buyCoins.stateListener = new app.editor2.ActionHandler(this, scope, 19);

        Element[] children = new Element[]{
                GameBase.labelled(6, this.amountLabel),
                GameBase.emptySpacer(),
                GameBase.padded(this.spacer, 6, 6, 0, 2),
                this.amountSpinner,
                buyCoins};

        // The whole cluster is the root box's only child and is added with true.
        this.root.addChild(new GameSettingsMenu(".-...", children, 1), true);
    }

    @Override
    public final Element getTarget() {
        return this.root;
    }
}

/*
 * Builds a vertical panel about the default coin item, all at once in the constructor. The top row
 * holds an intro blurb and a spending blurb beside the coin's icon. Below that, a framed
 * two-column table lists income and expense rows taken from the inventory. The expense column ends
 * with a row holding a spinner and a donate button. The last row pairs a balance panel with a
 * framed buy button. Everything is read from the global registry context and the current game's
 * style parser when the screen is constructed. If the cashier has no default coin item, the body
 * is left empty.
 */
package app.action2;

import app.advice.DefaultLabelFactory;
import app.advice.InputRenderer;
import app.advice.LabelLayout2;
import app.advice.TextLabelRenderer;
import app.callbacks.ProgressUpdater;
import app.client.Inventory;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.editor2.ClickAction;
import app.gameui.GameSettingsMenu;
import app.gui.column.ComponentWrapper;
import app.gui.column.Strings;
import app.film.PictBase;
import app.inventory.InventoryItem2;
import app.inventory.ItemEntry;
import app.inventory.TransactionType;
import app.layout2.Orientation;
import app.model4.AlignedWidget;
import app.model4.AlphaBox;
import app.model4.ContentView;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.model4.Spacer;
import app.render.PaddedBoxRenderer;
import app.skin.AbstractStyleParser;
import app.state.GameRegistry;
import app.ui12.MultiCallback;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.OrientedBox;
import app.ui8.PushButton;
import app.ui8.TextLabel;
import cli.spinner.Spinner;
import icons.IconLinkResolver;
import icons.ViewBase;
import text.markup.MarkupFormatter;
import widget.Element;

public final class CoinInfoScreen extends ViewBase {

    /**
     * Key under which an IconLinkResolver hands out this screen; CoinsScreen looks the screen up
     * with it.
     */
    public static final ScreenType TYPE = new ScreenType(12);
    /**
     * Not set by this class; CoinsScreen assigns an ActionHandler wired to its ScreenController
     * with code 10.
     */
    public ActionHandler content;
    /**
     * Assigned before the missing-item check, so getTarget never returns null, even when the box
     * has no children.
     */
    public final LinearLayout body;

    public CoinInfoScreen(IconLinkResolver iconResolver) {
        super(iconResolver);
        ComponentProvider inventory = GameRegistry.context;
        // Looked up by the default key on the cashier of the context's clock provider, which must
        // be an Inventory for the cast to succeed.
        InventoryItem2 item = ((Inventory) inventory.clockProvider)
            .cashier.getItem(InventoryItem2.DEFAULT_KEY);

        this.body = GameBase.verticalBox(8);
        // With no default coin item the constructor stops here, leaving an empty vertical box and
        // creating no buttons or callbacks.
        if (item == null) {
            return;
        }

        DefaultLabelFactory introStyle = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        // The translated blurb is passed through the markup formatter's replaceTokens, so its BOLD
        // markers are handled before the label is built.
        CharSequence label = MarkupFormatter.replaceTokens(
            GameBase.translate(
                "GameCoinInformationETC[i18n]: Game coins are the game's currency. You receive FREE coins through {BOLD}sponsored games{/BOLD} or by {BOLD}logging in daily{/BOLD}. You can {BOLD}purchase{/BOLD} them also."
            ));
        Element coinCountLabel = new TextLabel(introStyle, label);

        Spacer spacer
            = GameBase.horizontalSpacer(10);

        DefaultLabelFactory extraStyle = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        label = MarkupFormatter.replaceTokens(
            GameBase.translate(
                "GameCoinInfoExtraETC[i18n]: Game coins can be spent on {BOLD}maps{/BOLD}, {BOLD}map packs{/BOLD}, {BOLD}avatars{/BOLD}, multiplayer games and more. "
            ));
        Element coinExtraLabel = new TextLabel(extraStyle, label);

        // Elements go to GameSettingsMenu in this order: intro text, 10-unit spacer, spending
        // text.
        Element[] coinInfoRow = new Element[] {
            coinCountLabel,
            spacer,
            coinExtraLabel,
        };
        GameSettingsMenu coinLabels
            = new GameSettingsMenu("...", coinInfoRow, 1);

        InsetWidget padded
            = GameBase.padded(coinLabels, 15, 0, 8, 0);

        Spacer coinSpacer = GameBase
            .verticalSpacer(5);

        // The coin item's listener field supplies the picture. It is shown at 80 by 80, aligned
        // right-top and padded by 8.
        PictBase coinIcon = item.listener;
        Element[] topRow = new Element[] {
            padded,
            coinSpacer,
            GameBase.paddedBy(8, GameBase.rightTop(GameBase.withSize(new ContentView(coinIcon), 80, 80))),
        };

        // The padded text cluster, a 5-unit spacer and the icon make up the top row, which becomes
        // the first child of body.
        GameSettingsMenu topCluster
            = new GameSettingsMenu("-..", topRow, 0);
        this.body.addChild(topCluster, false);

        Element emptySpacer = GameBase.emptySpacer();
        // This empty spacer is the only body child added with true; the top row, the stats panel
        // and the final row are all added with false.
        this.body.addChild(emptySpacer, true);

        // Both columns are still empty when they are wrapped in padding and placed in the stats
        // panel; the loops further down fill them.
        LinearLayout causeColumn = GameBase.verticalBox(8);

        LinearLayout effectColumn = GameBase.verticalBox(8);

        PaddedBoxRenderer statsStyle
            = ((AbstractStyleParser) Diagnostics.currentGame).createPanelStyle();

        InsetWidget paddedCause
            = GameBase.padded(causeColumn, 10, 10, 5, 5);

        AbstractStyleParser styleParser
            = (AbstractStyleParser) Diagnostics.currentGame;

        LabelLayout2 labelLayout
            = Strings.createLabelLayout(styleParser, styleParser);

        // A vertical OrientedBox, built from the style parser's label layout, sits between the
        // income and expense columns.
        OrientedBox divider
            = new OrientedBox(labelLayout, Orientation.VERTICAL);

        InsetWidget paddedEffect
            = GameBase.padded(effectColumn, 10, 10, 5, 5);

        Element[] effortEffectRow = new Element[] {
            paddedCause,
            divider,
            paddedEffect,
        };

        GameSettingsMenu effortEffectWrapper
            = new GameSettingsMenu("-.-", effortEffectRow, 0);
        // Cause column, divider and effect column go together inside a panel drawn with the style
        // from createPanelStyle.
        ComponentWrapper statsPanel = new ComponentWrapper(statsStyle,
            effortEffectWrapper, 1);

        this.body.addChild(statsPanel, false);

        DefaultLabelFactory incomeHeaderStyle = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        // The translated header is wrapped in LINE markers before replaceTokens runs, and the
        // colon is placed after the closing marker.
        label = MarkupFormatter.replaceTokens(
            "{LINE}" + GameBase.translate("Income[i18n]: Income") + "{/LINE}:");
        TextLabel causeLabel
            = new TextLabel(incomeHeaderStyle, label);

        Element causeHeader
            = GameBase.labelRow(causeLabel.getItemCount(),
                causeLabel);

        causeColumn.addChild(causeHeader, false);

        Spacer spacer2
            = GameBase.horizontalSpacer(5);

        causeColumn.addChild(spacer2, false);

        // The row count is read again from getRewardRows on each pass. For an empty array the loop
        // adds nothing, so the column keeps only its header and spacer.
        for (int i = 0; i
            < ((Inventory) inventory.clockProvider).getInventory().getRewardRows().length; ++i) {
            ItemEntry incomeEntry
                = ((Inventory) inventory.clockProvider).getInventory().getRewardRows()[i];
            // An entry that starts a group gets a 5-unit spacer above it, except at index 0, which
            // already follows the header spacer. For example, rows A, B (startsGroup), C produce
            // header, spacer, A, spacer, B, C.
            if (i >= 1 && incomeEntry.startsGroup) {
                causeColumn.addChild(
                    GameBase.horizontalSpacer(5), false);
            }

            DefaultLabelFactory nameStyle = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
            // The name gets a trailing colon and space, so an entry named Daily is shown as
            // "Daily: ".
            String label2 = Strings.concat(incomeEntry.name, ": ", new StringBuilder());
            TextLabel labelEl
                = new TextLabel(nameStyle, label2);

            AlphaBox nameLabel
                = Strings.alphaBox(labelEl, labelEl, 0x80FFFFFF);

            DefaultLabelFactory descStyle = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
            String label3;
            // A null description falls back to the translated misc text, so every row has both a
            // name label and a description label.
            if (incomeEntry.description != null) {
                label3 = incomeEntry.description;
            } else {
                label3 = GameBase.translate("misc[i18n]: misc.");
            }
            Element descLabel
                = new TextLabel(descStyle, label3);

            Element[] incomeRow = new Element[] {
                nameLabel,
                descLabel,
            };

            GameSettingsMenu incomeRowWrapper
                = new GameSettingsMenu("-.", incomeRow, 0);

            causeColumn.addChild(incomeRowWrapper, false);
        }

        // The expense column repeats the income pattern using the penalty rows: a header, a 5-unit
        // spacer, then one name and description row per entry, with group spacers between them.
        DefaultLabelFactory expensesHeaderStyle = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        label = MarkupFormatter.replaceTokens(
            "{LINE}" + GameBase.translate("Expenses[i18n]: Expenses") + "{/LINE}:");
        TextLabel effectLabel
            = new TextLabel(expensesHeaderStyle, label);

        Element effectHeader
            = GameBase.labelRow(effectLabel.getItemCount(),
                effectLabel);

        effectColumn.addChild(effectHeader, false);

        Spacer spacer5
            = GameBase.horizontalSpacer(5);

        effectColumn.addChild(spacer5, false);

        for (int i = 0; i
            < ((Inventory) inventory.clockProvider).getInventory().getPenaltyRows().length; ++i) {
            ItemEntry effectEntry
                = ((Inventory) inventory.clockProvider).getInventory().getPenaltyRows()[i];
            // Same grouping rule as income: a spacer is added before a group-starting entry only
            // from the second row on.
            if (i >= 1 && effectEntry.startsGroup) {
                effectColumn.addChild(
                    GameBase.horizontalSpacer(5), false);
            }

            DefaultLabelFactory nameStyle = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
            String label4 = Strings.concat(effectEntry.name, ": ", new StringBuilder());
            TextLabel labelEl2
                = new TextLabel(nameStyle, label4);

            AlphaBox nameLabel
                = Strings.alphaBox(labelEl2, labelEl2, 0x80FFFFFF);

            DefaultLabelFactory descStyle = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
            String label5;
            if (effectEntry.description != null) {
                label5 = effectEntry.description;
            } else {
                label5 = GameBase.translate("misc[i18n]: misc.");
            }
            Element descLabel2
                = new TextLabel(descStyle, label5);

            Element[] expenseRow = new Element[] {
                nameLabel,
                descLabel2,
            };

            GameSettingsMenu effortEffectWrapper2
                = new GameSettingsMenu("-.", expenseRow, 0);

            effectColumn.addChild(effortEffectWrapper2, false);
        }

        Object donateAmount = PushButton.DEFAULT_TARGET;
        TextLabelRenderer donateStyle
            = ((AbstractStyleParser) Diagnostics.currentGame).createPushButtonStyle();
        String donateText = GameBase.translate("Donate[i18n]: Donate");
        PushButton donateButton
            = new PushButton(donateStyle, donateText);

        // The donate button's state listener is a MultiCallback with code 8; CoinPurchaseScreen
        // gives its spinner style a MultiCallback with code 10.
        donateButton.stateListener = new MultiCallback(8);

        Element effectSpacer = GameBase.emptySpacer();
        // This spacer is added after every expense row and before the finance row, and it is added
        // with true, unlike the rows.
        effectColumn.addChild(effectSpacer, true);

        DefaultLabelFactory balanceLabel = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        // The label text is the string form of the OUT_COMPUTE constant followed by a colon and a
        // space.
        String label6 = TransactionType.OUT_COMPUTE + ": ";
        TextLabel balanceLabelEl
            = new TextLabel(balanceLabel, label6);

        AlphaBox computeLabel
            = Strings.alphaBox(balanceLabelEl, balanceLabelEl, 0x80FFFFFF);

        DefaultLabelFactory balanceValue = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        // Only this label factory gets an explicit color. Each label in the method builds its own
        // factory, so the color touches no other label.
        balanceValue.color = 0xFF00B4FF;
        Spinner spinner = new Spinner();

        // The spinner cycles through the circle frames at the style's normal text size, with a
        // frame delay of 800.
        spinner.setFrames(Spinner.CIRCLE_FRAMES,
            ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal());

        spinner.setFrameDelay(800L);
        Element balanceValLabel
            = new TextLabel(balanceValue, spinner);

        DefaultLabelFactory balanceTrend = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        // The trend label holds a single U+200A hair space character.
        String label7 = String.valueOf('\u200a');
        Element trendLabel
            = new TextLabel(balanceTrend, label7);

        // Spinner value, hair-space label and donate button form the finance cluster, which is
        // then paired with the compute label as the last child of the effect column.
        Element[] financeRow = new Element[] {
            balanceValLabel,
            trendLabel,
            donateButton,
        };

        GameSettingsMenu financeCluster
            = new GameSettingsMenu("...", financeRow, 0);

        Element[] row2 = new Element[] {
            computeLabel,
            financeCluster,
        };

        GameSettingsMenu accessLayer
            = new GameSettingsMenu("-.", row2, 0);

        effectColumn.addChild(accessLayer, false);

        InputRenderer buyStyle = ((AbstractStyleParser) Diagnostics.currentGame).createButtonStyle();

        String label8 = Strings.concat(GameBase.translate("BuyCoins[i18n]: Buy Coins"), "...", new StringBuilder());
        Button buyButton = new Button(buyStyle, label8, null, null);
        // Clicking the buy button hands this screen and the inventory context to ActionHandler with
        // code 18; CoinPurchaseScreen uses code 19 for its own buy button.
        buyButton.stateListener = new app.editor2.ActionHandler(this, inventory, 18);

        LinearLayout body1 = this.body;

        PaddedBoxRenderer statsStyle2
            = ((AbstractStyleParser) Diagnostics.currentGame).createPanelStyle();
        Spacer rowGap
            = GameBase.verticalSpacer(10);
        DefaultLabelFactory balanceLabel2 = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        String label9 = Strings.concat(GameBase.translate("Balance[i18n]: Balance"), ":", new StringBuilder());

        TextLabel balanceLabelEl2
            = new TextLabel(balanceLabel2, label9);

        AlignedWidget balanceHeading
            = GameBase.leftMiddle(GameBase.alignCenter(0x80FFFFFF,
                GameBase.labelRow(balanceLabelEl2.getItemCount(), balanceLabelEl2)));
        // The balance view is fetched from the resolver held in delegate using
        // BalanceScreen.FACTORY, then wrapped together with the inventory context in a
        // ProgressUpdater.
        ScreenType factory = BalanceScreen.FACTORY;
        BalanceScreen balance
            = (BalanceScreen) ((IconLinkResolver) this.delegate).getIcon(factory);
        ProgressUpdater monitor
            = new ProgressUpdater(balance, inventory);

        Spacer rowGap2
            = GameBase.verticalSpacer(10);

        // In order: a 10-unit gap, the balance heading, the progress updater, and another 10-unit
        // gap.
        Element[] balanceRow = new Element[] {
            rowGap,
            balanceHeading,
            monitor,
            rowGap2,
        };

        GameSettingsMenu balanceCluster
            = new GameSettingsMenu(".-..",
                balanceRow, 0);

        ComponentWrapper balancePanel
            = new ComponentWrapper(statsStyle2,
                balanceCluster, 1);

        PaddedBoxRenderer statsStyle3
            = ((AbstractStyleParser) Diagnostics.currentGame).createPanelStyle();
        ComponentWrapper buyPanel
            = new ComponentWrapper(statsStyle3,
                buyButton, 1);
        Element[] row22 = new Element[] {
            balancePanel,
            buyPanel,
        };

        // The balance panel and the framed buy button form the last child of body, after the stats
        // panel.
        GameSettingsMenu multiCluster
            = new GameSettingsMenu("--", row22, 0);

        body1.addChild(multiCluster, false);
    }

    @Override
    public final Element getTarget() {
        // Returns the same box whether or not the coin item was found; when the item was missing,
        // the box has no children.
        return this.body;
    }
}

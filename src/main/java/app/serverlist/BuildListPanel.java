/*
 * Shows one row per stock item of the current scenario with the amount available to the selected
 * piece, or to a model when no piece is set. The constructor builds the rows in stock item order
 * into two parallel arrays. update refreshes them every frame, hiding grid items and items the
 * stock lacks.
 */
package app.serverlist;

import static app.ui.state.Visibility.INVISIBLE_GONE;
import static app.ui.state.Visibility.VISIBLE;
import static app.ui13.GameBase.aligned;
import static app.ui13.GameBase.formatTranslated;
import static app.ui13.GameBase.sized;
import static app.ui13.GameBase.tinted;

import controller.GameController;
import app.ui8.DelayedHoverPane;
import widget.Element;
import app.format.ScaledFormat;
import app.gameui.GameSettingsMenu;
import app.graphics.Clock;
import app.layout2.Orientation;
import app.model5.Model;
import app.model5.Piece;
import game.Scenario;
import app.showcase.MessageUtil;
import stock.Asset;
import stock.StockItem;
import app.widget.TimedValue;
import app.widget.ValueHolder;
import app.model4.AlignedWidget;
import app.model4.AlphaBox;
import app.model4.ContentView;
import app.model4.LinearLayout;

/**
 * Unit stock and cost panel.
 */
public final class BuildListPanel extends LinearLayout {

    /** The current selected piece. */
    public Piece piece;
    public Model model;

    /** The game controller. */
    public final GameController game;

    /**
     * Both arrays are indexed by stock item position and sized by the scenario's item count at
     * construction, the same count update loops over.
     */
    public final LinearLayout[] stockPanels;
    public final TimedValue[] stockPanelValues;

    public BuildListPanel(final GameController context) {
        super(Orientation.VERTICAL, 8);
        game = context;

        /** The current scenario. */
        Scenario scenario = context.tracker.getWorld().board;

        // initialize stock panels
        stockPanels = new LinearLayout[scenario.getStockItemCount()];
        stockPanelValues = new TimedValue[scenario.getStockItemCount()];

        // for each available stock item
        for (int i = 0; i < scenario.getStockItemCount(); i ++) {
            StockItem item = scenario.getStockItemAt(i);
            TimedValue cost = new TimedValue();
            stockPanelValues[i] = cost;

            ContentView stockIcon = new ContentView(context.network.findStockItemFx(item.itemId).icon);
            AlignedWidget stockIconBox = aligned(sized(stockIcon, 20, 20));
            String stockIconTag = formatTranslated("BuildCostX[i18n]: Build Cost {0}", item);
            AlphaBox reverseArrow = MessageUtil.createHandler(0x80FFFFFF, "[<]: ");
            String label = new StringBuilder(" / ").append("Teleport[i18n]: Teleport").toString();

            Element[] children = {
                    new DelayedHoverPane(stockIconBox, stockIconTag),
                    reverseArrow,
                    cost,
                    tinted(0x80FFFFFF, new ValueHolder(label))
            };

            GameSettingsMenu element = new GameSettingsMenu("....", children, 0);
            stockPanels[i] = element;

            // add to panel box
            addChild(stockPanels[i], false);
        }
    }

    @Override
    public final void update(final Clock c) {
        // When piece is null, model has to be set, since its available stock is read instead.
        Asset stock = piece != null ? piece.stockHolder.available : model.trapData.available;

        /** The current scenario. */
        Scenario scenario = game.tracker.getWorld().board;

        for (int i = 0; i < scenario.getStockItemCount(); i++) {
            StockItem item = scenario.getStockItemAt(i);
            ScaledFormat scaler = item.getLabel(false);

            // Grid items and items absent from the stock are removed from the layout rather than
            // shown as zero.
            if (item.grid || !stock.hasItem(item)) {
                stockPanels[i].setVisibility(INVISIBLE_GONE);
            } else {
                TimedValue panel = stockPanelValues[i];
                panel.scale = scaler;
                // The amount is negated before display, so an available amount of 5 is passed as
                // -5.
                panel.setTime(-stock.getAmount(item));
                stockPanels[i].setVisibility(VISIBLE);
            }
        }

        super.update(c);
    }

}

/*
 * Shows up to four outgoing, four incoming and four returning resource rows, for either a Piece
 * with troops or a Model marked isVolCraft. The constructor builds all twelve rows once as
 * children, in that order. Each row has an icon, a direction marker, a count and a total, and
 * outgoing and incoming rows end with an extra s cell. update fills one row per existing entry and
 * hides the rest with INVISIBLE_GONE. The Model pass runs after the Piece pass, so when both apply
 * the Model's outgoing and incoming rows overwrite the Piece's; when neither applies, every row
 * keeps its last state.
 */
package app.serverlist;

import app.codec.XetcEntry;
import app.combat.CraftState;
import controller.GameController;
import app.format.ScaledFormat;
import app.gameui.GameSettingsMenu;
import app.graphics.Clock;
import app.layout2.Orientation;
import app.model4.ContentView;
import app.model4.LinearLayout;
import app.model5.Model;
import app.model5.Piece;
import app.showcase.MessageUtil;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.widget.TimedValue;
import game.assets.EffectManager;
import stock.ItemCount;
import stock.ItemType;
import stock.StockItem;
import widget.Element;

public final class TroopMovementPanel
        extends LinearLayout {
    public final GameController game;
    /**
     * Both piece and model are set from outside and either may be null; update checks each one
     * separately.
     */
    public Piece piece;
    public Model model;
    /**
     * The arrays in each group are parallel, with exactly four slots: index i of the rows, names,
     * counts and totals belongs to one row.
     */
    public final LinearLayout[] outgoingRows;
    public final ContentView[] outgoingNames;
    public final TimedValue[] outgoingCounts;
    public final TimedValue[] outgoingTotals;
    public final LinearLayout[] incomingRows;
    public final ContentView[] incomingNames;
    public final TimedValue[] incomingCounts;
    public final TimedValue[] incomingTotals;
    public final LinearLayout[] returningRows;
    public final ContentView[] returningNames;
    public final TimedValue[] returningCounts;
    public final TimedValue[] returningTotals;

    public TroopMovementPanel(GameController game) {
        super(Orientation.VERTICAL, 8);
        this.game = game;
        this.outgoingRows = new LinearLayout[4];
        this.outgoingNames = new ContentView[4];
        this.outgoingCounts = new TimedValue[4];
        this.outgoingTotals = new TimedValue[4];
        // The rows are built from the same elements stored in the name, count and total arrays,
        // which lets update change a row's content through those arrays.
        for (int i = 0; i < 4; ++i) {
            this.outgoingNames[i] = new ContentView();
            this.outgoingCounts[i] = new TimedValue();
            this.outgoingTotals[i] = new TimedValue();
        }
        for (int i = 0; i < 4; ++i) {
            Element[] cells = new Element[]{GameBase.leftTop(GameBase.sized(this.outgoingNames[i], 20, 20)), MessageUtil.createHandler(-2130706433, "[>]: "), this.outgoingCounts[i], MessageUtil.createHandler(-2130706433, "/"), this.outgoingTotals[i], MessageUtil.createHandler(-2130706433, "s")};
            this.outgoingRows[i] = new GameSettingsMenu("......", cells, 0);
            this.addChild(this.outgoingRows[i], false);
        }
        this.incomingRows = new LinearLayout[4];
        this.incomingNames = new ContentView[4];
        this.incomingCounts = new TimedValue[4];
        this.incomingTotals = new TimedValue[4];
        for (int i = 0; i < 4; ++i) {
            this.incomingNames[i] = new ContentView();
            this.incomingCounts[i] = new TimedValue();
            this.incomingTotals[i] = new TimedValue();
        }
        for (int i = 0; i < 4; ++i) {
            Element[] cells = new Element[]{GameBase.leftTop(GameBase.sized(this.incomingNames[i], 20, 20)), MessageUtil.createHandler(-2130706433, "[<]: "), this.incomingCounts[i], MessageUtil.createHandler(-2130706433, "/"), this.incomingTotals[i], MessageUtil.createHandler(-2130706433, "s")};
            this.incomingRows[i] = new GameSettingsMenu("......", cells, 0);
            this.addChild(this.incomingRows[i], false);
        }
        this.returningRows = new LinearLayout[4];
        this.returningNames = new ContentView[4];
        this.returningCounts = new TimedValue[4];
        this.returningTotals = new TimedValue[4];
        for (int i = 0; i < 4; ++i) {
            this.returningNames[i] = new ContentView();
            this.returningCounts[i] = new TimedValue();
            this.returningTotals[i] = new TimedValue();
        }
        for (int i = 0; i < 4; ++i) {
            Element[] cells = new Element[]{GameBase.leftTop(GameBase.sized(this.returningNames[i], 20, 20)), MessageUtil.createHandler(-2130706433, "[<]: "), this.returningCounts[i], MessageUtil.createHandler(-2130706433, "/"), this.returningTotals[i]};
            this.returningRows[i] = new GameSettingsMenu(".....", cells, 0);
            this.addChild(this.returningRows[i], false);
        }
    }

    @Override
    public final void update(Clock clock) {
        TimedValue[] inTotals = this.incomingTotals;
        TimedValue[] inCounts = this.incomingCounts;
        ContentView[] inNames = this.incomingNames;
        TimedValue[] outTotals = this.outgoingTotals;
        TimedValue[] outCounts = this.outgoingCounts;
        ContentView[] outNames = this.outgoingNames;
        LinearLayout[] returnRows = this.returningRows;
        LinearLayout[] outRows = this.outgoingRows;
        LinearLayout[] inRows = this.incomingRows;
        GameController controller = this.game;
        if (this.piece != null && this.piece.hasTroops) {
            int index;
            // Outgoing entries past the fourth are not shown; with fewer than four, the leftover
            // rows are hidden.
            for (int i = 0; i < 4; ++i) {
                if (i < this.piece.movement.groups.outgoing.length) {
                    StockItem item = this.piece.movement.groups.outgoing[i].item;
                    ScaledFormat format = item.getLabel(true);
                    EffectManager effects = controller.network;
                    outNames[i].setCanvas(effects.findStockItemFx(item.itemId).icon);
                    outCounts[i].scale = format;
                    // The count is the craft state's bonus amount for the item in the current
                    // world. The total is the movement gap in the UNIT format, the same gap every
                    // outgoing and incoming row shows.
                    outCounts[i].setTime(this.piece.craftState.getBonusAmount(controller.tracker.currentWorld(), item, false));
                    outTotals[i].scale = ScaledFormat.UNIT;
                    outTotals[i].setTime(this.piece.movement.gap);
                    outRows[i].setVisibility(Visibility.VISIBLE);
                    continue;
                }
                outRows[i].setVisibility(Visibility.INVISIBLE_GONE);
            }
            for (index = 0; index < 4; ++index) {
                boolean ready;
                if (index < this.piece.movement.groups.incoming.length) {
                    int percent;
                    StockItem item = this.piece.movement.groups.incoming[index].item;
                    ScaledFormat format = item.getLabel(true);
                    // A PLUS_HIDDEN item gets no row: its row is hidden while the index still
                    // advances, so rows stay tied to array positions rather than packing up.
                    if (item.type != ItemType.PLUS_HIDDEN) {
                        EffectManager effects = controller.network;
                        inNames[index].setCanvas(effects.findStockItemFx(item.itemId).icon);
                        inCounts[index].scale = format;
                        CraftState craft = this.piece.craftState;
                        controller.tracker.currentWorld();
                        ItemCount incoming = ((Piece)craft.delegate).movement.groups.findIncoming(item);
                        // If the item is not found among the delegate's incoming groups, the count
                        // shows 0.
                        if (incoming != null) {
                            // Either all or none of the incoming amount is counted
                            if (craft.finished) {
                                percent = 0;
                            } else {
                                // The delegate is not ready when it is idle with a fightPool count
                                // below 0. If it has a craft, it is also not ready when its hp is
                                // 0 or less, its hp percent is below movement.limit, or it has
                                // armor. A delegate without a craft that passes the first test is
                                // ready.
                                ready = ((Piece)craft.delegate).status.isIdle() && ((Piece)craft.delegate).fightPool.count < 0 ? false : (((Piece)craft.delegate).hasCraft ? ((Piece)craft.delegate).combatant.hp <= 0 ? false : !(((Piece)craft.delegate).combatant.getHpPercent() < ((Piece)craft.delegate).movement.limit || ((Piece)craft.delegate).combatant.hasArmor()) : true);
                                percent = ready ? 100 : 0;
                            }
                            // Example: an incoming amount of 40 gives 100 * 40 / 100 = 40 when
                            // ready, and 0 when not ready or when the craft is finished.
                            inCounts[index].setTime(percent * incoming.amount / 100);
                        } else {
                            inCounts[index].setTime(0);
                        }
                        inTotals[index].scale = ScaledFormat.UNIT;
                        inTotals[index].setTime(this.piece.movement.gap);
                        inRows[index].setVisibility(Visibility.VISIBLE);
                        continue;
                    }
                    inRows[index].setVisibility(Visibility.INVISIBLE_GONE);
                    continue;
                }
                inRows[index].setVisibility(Visibility.INVISIBLE_GONE);
            }
            for (index = 0; index < 4; ++index) {
                boolean shown;
                // Returning rows come from movement.list and are limited both by entryCount and by
                // the four slots.
                if (index < this.piece.movement.entryCount()) {
                    StockItem item = this.piece.movement.list.getValue(index).target;
                    ScaledFormat format = item.getLabel(false);
                    // getSelected may return null, in which case every entry in range is shown.
                    XetcEntry selected = this.piece.movement.getSelected();
                    // The selected entry is not listed
                    shown = selected == null ? true : !selected.target.equals(item);
                    if (shown) {
                        EffectManager effects = controller.network;
                        this.returningNames[index].setCanvas(effects.findStockItemFx(item.itemId).icon);
                        this.returningCounts[index].scale = format;
                        // The count is what the craft state holds of the item and the total is the
                        // list entry's amount, both in the item's format fetched with false.
                        this.returningCounts[index].setTime(this.piece.craftState.getAmount(item));
                        this.returningTotals[index].scale = format;
                        this.returningTotals[index].setTime(this.piece.movement.list.getValue(index).amount);
                        returnRows[index].setVisibility(Visibility.VISIBLE);
                        continue;
                    }
                    returnRows[index].setVisibility(Visibility.INVISIBLE_GONE);
                    continue;
                }
                returnRows[index].setVisibility(Visibility.INVISIBLE_GONE);
            }
        }
        // For a model, the outgoing rows show the mix outputs and the incoming rows the mix
        // inputs, each with mixSpeed as its total.
        if (this.model != null && this.model.isVolCraft) {
            for (int i = 0; i < 4; ++i) {
                if (i < this.model.hitData.mix.outputs.length) {
                    StockItem item = this.model.hitData.mix.outputs[i].item;
                    ScaledFormat format = item.getLabel(true);
                    EffectManager effects = controller.network;
                    outNames[i].setCanvas(effects.findStockItemFx(item.itemId).icon);
                    outCounts[i].scale = format;
                    outCounts[i].setTime(this.model.hitData.mix.outputs[i].amount);
                    outTotals[i].scale = ScaledFormat.UNIT;
                    outTotals[i].setTime(this.model.hitData.mixSpeed);
                    outRows[i].setVisibility(Visibility.VISIBLE);
                    continue;
                }
                outRows[i].setVisibility(Visibility.INVISIBLE_GONE);
            }
            for (int i = 0; i < 4; ++i) {
                if (i < this.model.hitData.mix.inputs.length) {
                    StockItem item = this.model.hitData.mix.inputs[i].item;
                    ScaledFormat format = item.getLabel(true);
                    if (item.type != ItemType.PLUS_HIDDEN) {
                        EffectManager effects = controller.network;
                        inNames[i].setCanvas(effects.findStockItemFx(item.itemId).icon);
                        inCounts[i].scale = format;
                        // Input amounts are negated, so an input of 3 shows -3.
                        inCounts[i].setTime(-this.model.hitData.mix.inputs[i].amount);
                        inTotals[i].scale = ScaledFormat.UNIT;
                        inTotals[i].setTime(this.model.hitData.mixSpeed);
                        inRows[i].setVisibility(Visibility.VISIBLE);
                        continue;
                    }
                    inRows[i].setVisibility(Visibility.INVISIBLE_GONE);
                    continue;
                }
                inRows[i].setVisibility(Visibility.INVISIBLE_GONE);
            }
            // A model has no returning entries, so all four returning rows are hidden.
            for (int i = 0; i < 4; ++i) {
                returnRows[i].setVisibility(Visibility.INVISIBLE_GONE);
            }
        }
        // super.update runs whether or not either branch applied.
        super.update(clock);
    }
}

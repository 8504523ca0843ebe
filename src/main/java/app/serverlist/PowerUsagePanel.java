/*
 * Shows a Piece's power usage as one row: the power pole item's icon, wrapped with a delayed hover
 * text, and a negative value. Each update, while turnState has a power pole, the value is
 * recomputed as minus the sum of the pole's drain, its surge and six counts the node counter takes
 * over the current world. Otherwise the row keeps its last contents.
 */
package app.serverlist;

import app.combat.NodeCounter;
import app.combat.PowerPole;
import controller.GameController;
import app.format.ScaledFormat;
import app.gameui.GameSettingsMenu;
import app.graphics.Clock;
import app.layout2.Orientation;
import app.model4.ContentView;
import app.model4.LinearLayout;
import app.model5.Piece;
import app.showcase.MessageUtil;
import app.ui13.GameBase;
import app.ui8.DelayedHoverPane;
import app.widget.TimedValue;
import game.assets.EffectManager;
import game.mission.World;
import stock.StockItem;
import widget.Element;

public final class PowerUsagePanel
        extends LinearLayout {
    public final GameController game;
    /**
     * Set from outside; null, or a piece without a power pole, skips the refresh.
     */
    public Piece turnState;
    public final ContentView nameLabel;
    public final TimedValue valueLabel;

    public PowerUsagePanel(GameController game) {
        super(Orientation.VERTICAL, 8);
        this.game = game;
        this.nameLabel = new ContentView();
        this.valueLabel = new TimedValue();
        Element[] cells = new Element[]{new DelayedHoverPane(GameBase.leftTop(GameBase.sized(this.nameLabel, 20, 20)), GameBase.translate("PowerUsage[i18n]: Power Usage")), MessageUtil.createHandler(-2130706433, "[\u2212]: "), this.valueLabel};
        GameSettingsMenu row = new GameSettingsMenu("...", cells, 0);
        this.addChild(row, false);
    }

    @Override
    public final void update(Clock clock) {
        if (this.turnState != null && this.turnState.hasPowerPole) {
            StockItem item = this.turnState.powerPole.item;
            ScaledFormat format = item.getLabel(true);
            ContentView iconView = this.nameLabel;
            EffectManager effects = this.game.network;
            // The icon comes from the effect record's icon field, and the label format is
            // requested with true.
            iconView.setCanvas(effects.findStockItemFx(item.itemId).icon);
            this.valueLabel.scale = format;
            NodeCounter nodes = this.turnState.nodeCounter;
            World world = this.game.tracker.currentWorld();
            PowerPole pole = nodes.delegate.powerRef;
            int baseUsage = pole.useDrain;
            int extraUsage = pole.useSurge;
            int spacing = nodes.countSpacing(world);
            int nestedRows = nodes.countNestedRows(world);
            int offsetRows = nodes.countOffsetRows(world);
            int trailing = nodes.countTrailing(world);
            int pinnedItems = nodes.countPinnedItems(world);
            int gapItems = nodes.countGapItems(world);
            // Example: drain 5, surge 2 and counts of 1, 0, 3, 0, 0 and 2 give a shown value of
            // -13.
            this.valueLabel.setTime(-(baseUsage + extraUsage + spacing + nestedRows + offsetRows + trailing + pinnedItems + gapItems));
        }
        super.update(clock);
    }
}

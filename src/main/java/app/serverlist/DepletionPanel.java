/*
 * Shows one row for a Piece's resource: a 20 by 20 icon, a label, the remaining reserve, a
 * separator and the stock amount. The caller sets piece. Each update refreshes the row from it
 * while it is non-null and visible, and picks one of three displays. An unlimited reserve shows an
 * infinity sign. A PIT spec shows the reserve alone, or the depleted text once the reserve runs
 * out. Any other piece shows reserve over stock count. With no piece, or a hidden one, the row
 * keeps its last contents, and super.update runs in every case.
 */
package app.serverlist;

import app.codec.Order;
import controller.GameController;
import app.format.ScaledFormat;
import app.gameui.GameSettingsMenu;
import app.graphics.Clock;
import app.layout2.Orientation;
import app.model4.ContentView;
import app.model4.LinearLayout;
import app.model5.Piece;
import app.showcase.MessageUtil;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.widget.TimedValue;
import app.widget.ValueHolder;
import game.assets.EffectManager;
import stock.StockItem;
import widget.Element;

public final class DepletionPanel
        extends LinearLayout {
    public static final String INFINITY_SYMBOL = String.valueOf('\u221e');
    public final GameController game;
    public final ContentView resourceLabel;
    public final ValueHolder separator;
    public final TimedValue depletionValue;
    public final TimedValue depletionAmount;
    public final String depletedText;
    /**
     * Set from outside and may be null, in which case update leaves every cell as it was.
     */
    public Piece piece;

    public DepletionPanel(GameController game) {
        super(Orientation.VERTICAL, 8);
        this.game = game;
        this.resourceLabel = new ContentView();
        this.separator = new ValueHolder("/");
        this.depletionValue = new TimedValue();
        this.depletionAmount = new TimedValue();
        this.depletedText = GameBase.translate("depleted[i18n]: depleted");
        // The separator is wrapped by GameBase.prefixed here, but update toggles the visibility of
        // the separator element itself.
        Element[] cells = new Element[]{GameBase.leftTop(GameBase.sized(this.resourceLabel, 20, 20)), MessageUtil.createHandler(-2130706433, "[#]: "), this.depletionValue, GameBase.prefixed(-2130706433, this.separator), this.depletionAmount};
        GameSettingsMenu row = new GameSettingsMenu(".....", cells, 0);
        this.addChild(row, false);
    }

    @Override
    public final void update(Clock clock) {
        if (this.piece != null && this.piece.visible) {
            StockItem item = this.piece.stock.count.item;
            ScaledFormat format = item.getLabel(false);
            ContentView iconView = this.resourceLabel;
            EffectManager effects = this.game.network;
            iconView.setCanvas(effects.findStockItemFx(item.itemId).iconStore);
            // Integer.MAX_VALUE marks an unlimited reserve
            if (this.piece.reserve.amount == Integer.MAX_VALUE) {
                this.separator.setVisibility(Visibility.INVISIBLE_GONE);
                this.depletionValue.scale = format;
                this.depletionValue.setText(DepletionPanel.INFINITY_SYMBOL);
                // The hidden amount still gets the format and a time of 0, so it holds no stock
                // count from an earlier update.
                this.depletionAmount.setVisibility(Visibility.INVISIBLE_GONE);
                this.depletionAmount.scale = format;
                this.depletionAmount.setTime(0L);
            } else if (this.piece.spec.lay2 == Order.PIT) {
                this.separator.setVisibility(Visibility.INVISIBLE_GONE);
                // A reserve of 0 or below counts as depleted, so a reserve of 0 shows the
                // translated depleted text instead of a number.
                if (this.piece.reserve.amount > 0) {
                    this.depletionValue.scale = format;
                    this.depletionValue.setTime(this.piece.reserve.amount);
                } else {
                    this.depletionValue.scale = format;
                    this.depletionValue.setText(this.depletedText);
                }
                this.depletionAmount.setVisibility(Visibility.INVISIBLE_GONE);
                this.depletionAmount.scale = format;
                this.depletionAmount.setTime(0L);
            } else {
                // The separator and the amount are made visible again here because either branch
                // above may have hidden them on an earlier update.
                this.separator.setVisibility(Visibility.VISIBLE);
                this.depletionValue.scale = format;
                this.depletionValue.setTime(this.piece.reserve.amount);
                this.depletionAmount.setVisibility(Visibility.VISIBLE);
                this.depletionAmount.scale = format;
                this.depletionAmount.setTime(this.piece.stock.count.amount);
            }
        }
        super.update(clock);
    }
}

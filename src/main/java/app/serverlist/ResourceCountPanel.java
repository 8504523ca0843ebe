/*
 * Shows an icon and a number for the own actor's amount of one stock item, re-formatting the text
 * only when the amount changes. Two items are involved. countedResource is what gets counted in
 * the actor's cmdQueue. resource supplies the icon, tint, label format and percent settings.
 */
package app.serverlist;

import actor.Actor;
import app.advice.DefaultLabelFactory;
import controller.GameController;
import app.font.ScaledFont;
import app.format.FormatBase;
import app.format.ScaledFormat;
import app.graphics.Clock;
import app.layout2.Orientation;
import app.model4.ContentView;
import app.model4.LinearLayout;
import game.sfx.MultiLayerIcon;
import app.editor2.ChoicePanel;
import app.ui13.GameBase;
import app.widget.TextWidget;
import app.widget.ValueHolder;
import app.effects.FixedSizeWrapper;
import game.assets.EffectManager;
import stock.StockItem;

public final class ResourceCountPanel
        extends LinearLayout {
    public final ChoicePanel panel;
    public final StockItem countedResource;
    public final StockItem resource;
    public final ValueHolder valueLabel;
    /**
     * Last amount shown; it starts at Integer.MIN_VALUE so the first update with an actor always
     * sets the text.
     */
    public int lastValue;

    public ResourceCountPanel(ChoicePanel panel, GameController game, StockItem resource, StockItem countedResource) {
        this.panel = panel;
        this.countedResource = countedResource;
        super(Orientation.HORIZONTAL);
        this.resource = resource;
        this.valueLabel = new ValueHolder((CharSequence)null);
        this.lastValue = Integer.MIN_VALUE;
        ((DefaultLabelFactory)this.valueLabel.getSpec()).textFont = ScaledFont.ofWidth(FormatBase.topAlign, 15.0f);
        int tint = resource.tint;
        ((DefaultLabelFactory)this.valueLabel.getSpec()).color = tint;
        EffectManager effects = game.network;
        MultiLayerIcon icon = effects.findStockItemFx(resource.itemId).icon;
        FixedSizeWrapper sizedIcon = new FixedSizeWrapper(20, 20, icon);
        this.addChild(GameBase.leftMiddle(new ContentView(sizedIcon)), false);
        this.addChild(GameBase.rightMiddle(this.valueLabel), true);
    }

    @Override
    public final void update(Clock clock) {
        Actor actor = ((GameController)this.panel.context).getSettings();
        // With no actor from the panel's context the text is left unchanged.
        if (actor != null) {
            int count = actor.cmdQueue.getAmount(this.countedResource);
            if (count != this.lastValue) {
                this.lastValue = count;
                ValueHolder label = this.valueLabel;
                StockItem item = this.resource;
                ScaledFormat format = item.getLabel(false);
                // In percent mode the count is scaled against maxAmount, so 30 of a maxAmount of
                // 120 formats 25.0; otherwise the raw count goes to formatLong.
                label.setText(item.percentMode ? format.formatDouble(count * 100.0f / item.maxAmount) : format.formatLong(count));
            }
        }
        super.update(clock);
    }
}

/*
 * Holds the display fields of one stock item for a MissionSummaryScreen: label, tag, icon, a fixed
 * count and two formats. Unlike the fixed count field, getCount reads the item's live amount from
 * the current actor's command queue each time it is called.
 */
package app.editor3;

import actor.Actor;
import app.boot.StatePlay;
import app.format.ScaledFormat;
import app.ids.ByteValue;
import app.setup.Markers;
import game.sfx.MultiLayerIcon;
import scheduling.SlotId;
import stock.StockItem;

public final class ItemState {
    public final MissionSummaryScreen owner;
    public final StockItem config;
    public final ByteValue source;
    public final String label;
    public final String tag;
    public final MultiLayerIcon bounds;
    public final int count;
    public final ScaledFormat start;
    public final ScaledFormat end;

    public ItemState(MissionSummaryScreen owner, ByteValue source, String label, String tag, MultiLayerIcon bounds, int count, ScaledFormat start, ScaledFormat end, StockItem config) {
        SlotId slot = Markers.slot0;
        this.owner = owner;
        this.config = config;
        this.source = source;
        this.label = label;
        this.tag = tag;
        this.bounds = bounds;
        this.count = count;
        this.start = start;
        this.end = end;
    }

    public final int getCount() {
        // The owner's delegate must be a StatePlay. With no current actor the amount is 0 and the
        // queue is not consulted.
        Actor a = ((StatePlay)this.owner.delegate).session.getSettings();
        return a != null ? a.cmdQueue.getAmount(this.config) : 0;
    }
}

/*
 * Ticker that waits out two ticks, then scrolls a TouchScroller so that the owning
 * CampaignScreen's root layout lines up with the scroller's top, and then stops.
 */
package app.bundles.ui;

import app.view.ActionTask;
import app.gui.column.TouchScroller;
import app.math.MathUtil;
import tasks.Ticker;
import ui.widget.ViewGroup;

public final class RetryTicker implements Ticker {
    public final ActionTask task;
    public final TouchScroller scroller;
    public int attempts;

    public RetryTicker(ActionTask task, TouchScroller scroller) {
        this.task = task;
        this.scroller = scroller;
        attempts = 0;
    }

    @Override
    public final long tick(long time) {
        // The first two calls only count and ask for the next tick at time + 1. The third call
        // scrolls and returns -1.
        int count = attempts;
        // after two ticks, scroll the selected view into place and stop
        if (count >= 2) {
            // task.owner must be a CampaignScreen, because the cast throws ClassCastException
            // otherwise.
            ViewGroup selected = ((CampaignScreen) task.owner).rootLayout;
            TouchScroller scroll = this.scroller;
            // With an offset of 120.4, top is -120. A layout at screen y 500 and a scroller at
            // screen y 80 then give scrollBy(300).
            int top = -MathUtil.round(scroll.offset);
            scroll.scrollBy(selected.getScreenY() + top - scroll.getScreenY());
            // attempts stays at 2, so any later tick would scroll again immediately.
            return -1L;
        }
        count++;
        attempts = count;
        return time + 1L;
    }
}

/*
 * A label around a HelpScreen button that updates itself on each clock tick, in one of two modes
 * chosen at construction. Mode 0 submits a pack loader request once the stamp time has passed. Any
 * other mode reads a session size from the health checker and shows it as a badge. Both modes skip
 * network access while the screen's game is null.
 */
package app.task;

import task.DispatchCallback;
import app.advice.CaptionPainter;
import app.async.CallbackTask;
import app.graphics.Clock;
import app.network.NetworkManager;
import app.pack.PackLoader;
import app.pending.StampKey;
import app.cache.locale.LocalizedCache;
import app.modpack.PackState;
import app.time.DateTime;
import app.ui8.Button;
import app.ui8.NumericLabel;

public final class StatusButton extends NumericLabel {

    public final int mode;
    /**
     * Holds a time in mode 0 and the last displayed count in other modes.
     */
    public long stamp;
    public final HelpScreen screen;

    public StatusButton(HelpScreen screen, CaptionPainter painter, Button button, int mode) {
        super(painter, button);
        this.mode = mode;
        this.screen = screen;

        // Mode 0 starts at Long.MIN_VALUE, so the first update with a game submits at once. Other
        // modes start at 0, which matches an empty count, so no badge is set at first.
        this.stamp = mode != 1 ? Long.MIN_VALUE : 0;
    }

    @Override
    public void update(Clock clock) {
        HelpScreen helpScreen = this.screen;

        switch (this.mode) {
        case 0:
            if (helpScreen.game != null) {
                if (DateTime.currentMillis() >= this.stamp) {
                    // Long.MAX_VALUE keeps further requests from starting.
                    this.stamp = Long.MAX_VALUE;
                    PackLoader loader = ((NetworkManager) helpScreen.game.contextProvider).monitor;
                    DispatchCallback callback = new DispatchCallback(this, 0);
                    PackState state = PackState.PENDING;
                    loader.submit(new CallbackTask(callback, 26));
                }
            }

            super.update(clock);
            return;
        default:
            // Shows the count as a badge whenever it changes.
            long count = 0;
            if (helpScreen.game != null) {
                LocalizedCache cache = ((NetworkManager) helpScreen.game.contextProvider).healthChecker
                        .getOrCreateSession(StampKey.DEFAULT);
                cache.refreshIfStale();
                count = cache.totalSize();
            }

            // Example: a count going from 0 to 3 sets the text to the symbol, a thin space and 3;
            // dropping back to 0 clears it.
            if (count != this.stamp) {
                this.stamp = count;
                if (count > 0) {
                    StringBuilder text = new StringBuilder();

                    text.append("\u21af\u2009");
                    text.append(count);
                    this.setText(text.toString());
                } else {
                    this.clearText();
                }
            }
        }

        super.update(clock);
    }
}

/*
 * Computes, on each update, the whole seconds left until the route's deadline or, when none is
 * set, until the turn limit, and shows them as a duration. Elapsed time is turns times the
 * per-turn span. Text and visibility are only written when the seconds change. Hiding resets
 * lastSeconds, so the next value shown is always written.
 */
package app.hud3;

import app.advice.DefaultLabelFactory;
import app.boot.StatePlay;
import app.editor3.TargetFinder;
import app.graphics.Clock;
import app.model4.ContentView;
import app.time.DateFormat;
import app.ui.state.Visibility;
import app.ui8.TextLabel;
import game.GameState;

/**
 * Shows the remaining match time as a duration. In a timed match without a
 * deadline or without time left, the text is cleared and {@link #label} hidden.
 */
public final class TimeRemainingLabel extends TextLabel {
    public final TargetFinder source;
    public final ContentView label;

    public int lastSeconds = Integer.MIN_VALUE;

    public TimeRemainingLabel(final DefaultLabelFactory renderer, final TargetFinder source,
                                   final ContentView label) {
        super(renderer);
        this.source = source;
        this.label = label;
    }

    @Override
    public final void update(final Clock clock) {
        final GameState ticker = ((StatePlay) source.owner.delegate).session.tracker.currentWorld().state;
        final boolean timed = ticker.snapshot.isTimedGoal();
        if (timed) {
            final long intervalThreshold = ticker.route.timestamp;
            if (intervalThreshold <= 0L) {
                lastSeconds = Integer.MIN_VALUE;
                setText(null);
                label.setVisibility(Visibility.INVISIBLE_GONE);
                return;
            }
            final long intervalStart = ticker.owner.turns * ticker.ownerInfo.span;
            // Unary minus binds before the division, so the label hides once less than a second
            // remains: deadline 5000 and elapsed 4500 give -500 / 1000, which is 0.
            if (-(intervalThreshold - intervalStart) / 1000L >= 0L) {
                lastSeconds = Integer.MIN_VALUE;
                setText(null);
                label.setVisibility(Visibility.INVISIBLE_GONE);
                return;
            }
        }
        final GameState ticker1 = ((StatePlay) source.owner.delegate).session.tracker.currentWorld().state;
        final long ticks = ticker1.owner.turns;
        final long tickMillis = ticker1.ownerInfo.span;
        final long deadline = ticker1.route.timestamp;
        long inpMillis;
        final int delta;
        // With 63000 ms left before the deadline, delta is 63 seconds.
        if (deadline > 0L && -((inpMillis = deadline - ticks * tickMillis) / 1000L) < 0L) {
            final long overdue = -inpMillis;
            delta = (int) (-(overdue > 0L ? 0L : overdue) / 1000L);
        } else if (ticker1.snapshot.isTimedGoal()) {
            delta = 0;
        } else {
            // Without a deadline the turn limit is used: limit 100, turn 40 and a 500 ms span give
            // 30000 ms, so 30 seconds. A limit already passed clamps to 0.
            final long left = (ticker1.ownerInfo.turnLimit.value - ticks) * tickMillis;
            delta = (int) ((left < 0L ? 0L : left) / 1000L);
        }
        if (delta != lastSeconds) {
            lastSeconds = delta;
            setText(DateFormat.toDurationString(delta * 1000L, false));
            label.setVisibility(Visibility.VISIBLE);
        }
    }
}

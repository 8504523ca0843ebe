/*
 * Buffered view over a MeterWidget that, on each update, flags itself dirty when the world node's
 * turn tracker count equals the owning panel's window.started; a missing tracker counts as zero
 * turns.
 */
package app.editor2;

import app.graphics.Clock;
import app.model4.BufferedView;
import app.timecontrol.TurnTracker;
import game.mission.World;

public final class TrackingCanvasView extends BufferedView {
    public final TrackingPanel owner;
    public final World node;

    public TrackingCanvasView(TrackingPanel owner, MeterWidget parent, World node) {
        super(parent);
        this.owner = owner;
        this.node = node;
    }

    @Override
    public final void update(Clock clock) {
        super.update(clock);
        TurnTracker tracker = this.node.state.owner;
        // mark for redraw when the tracked turn count matches the simulator's start value
        if ((tracker != null ? tracker.turns : 0L) == this.owner.window.started) {
            this.dirty = true;
        }
    }
}

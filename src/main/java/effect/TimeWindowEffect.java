package effect;

import actor.Actor;
import app.pulse.WorldPulse;
import codec2.ActorInput;
import codec2.TargetedInput;
import game.mission.World;

/** Wraps another input and hands it to the pulse for the given tick; valid only in
    the root world while the tick lies inside the pulse's window. */

public final class TimeWindowEffect extends ActorInput {
    public long time;
    public long offset;
    public TargetedInput inner;

    @Override public byte priority() { return 100; }

    @Override public boolean isActive() { return inner.isActive(); }

    /**
     * Only the root world accepts this input. Example: start tick 100, look-behind 5, delays 2 and
     * 3, look-ahead 10 gives the window 95 to 115 inclusive.
     */
    @Override public boolean isValid(World world, Actor actor) {
        if (world.isRoot()) {
            WorldPulse timeline = world.pulse;
            long now = world.state.owner.turns;
            long earliest = now - timeline.lookBehind;
            long latest = now + timeline.inputDelay + timeline.bufferDelay + timeline.lookAhead;
            return time >= earliest && time <= latest;
        }
        return false;
    }

    @Override public void apply(long time, World world, Actor actor) {
        // Never schedule earlier than the current start tick.
        long minus = this.time < world.state.owner.turns ? world.state.owner.turns : this.time;
        // The outer apply time is ignored; the stored tick, raised to the start tick, is used.
        world.pulse.processEvent(inner, offset, minus);
    }
}

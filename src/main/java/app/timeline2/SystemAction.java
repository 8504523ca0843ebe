/*
 * An input that applies its time-window effect at the world's current turn count, with priority
 * 10. When the effect's process call returns false, the effect is logged as an error through
 * Diagnostics, and nothing is retried.
 */
package app.timeline2;

import app.crash.Diagnostics;
import codec2.Input2;
import effect.TimeWindowEffect;
import game.mission.World;

public final class SystemAction extends Input2 {
    public TimeWindowEffect action;

    @Override
    public void apply(World world) {
        // The turn count is read from the world state's owner at apply time, not stored with the
        // action.
        long system3 = world.state.owner.turns;
        if (!this.action.process(world, null, system3)) {
            Diagnostics.logErrorArg(this.action, "System Action not applied (input = {0}).");
        }
    }

    @Override
    public byte priority() {
        return 10;
    }
}

package app.relay;

import game.mission.World;

/**
 * The clock of relays: relays that are spawned in the same step of a world carry the same stamp,
 * the world's current tick.
 */
public final class RelayClock {

    private RelayClock() {
    }

    /**
     * The stamp for relays spawned now in the world: its timeline's tick, or without a timeline
     * the tick the world is at (its owner's turns, as a timeline's head world counts them).
     */
    public static int stamp(World world) {
        return (int) (world.pulse != null ? world.pulse.tick : world.state.owner.turns);
    }
}
